// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase:firebase-auth, not served
// by any registry here). The app never signs in through Firebase, so there is no Firebase user and
// signing out leaves nothing to clear.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public void signOut() {
        // no Firebase session exists to end
    }
}
