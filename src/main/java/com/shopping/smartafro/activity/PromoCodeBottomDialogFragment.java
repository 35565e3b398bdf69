/*
 * Bottom sheet where the user types a promo code and applies it. getInstance stores the given code
 * in a static field and returns one shared fragment, created on the first call. onCreateView
 * prefills the input from that static value. Apply passes the trimmed code to the Listener set
 * through setListener.
 */
package com.shopping.smartafro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.shopping.smartafro.R;

public class PromoCodeBottomDialogFragment extends BottomSheetDialogFragment {

    /**
     * Shared by every caller and never reset here, so a listener set on it stays until it is
     * replaced.
     */
    public static PromoCodeBottomDialogFragment addPhotoBottomDialogFragment;
    public Listener listener;
    public static String promocode = "";

    public static PromoCodeBottomDialogFragment getInstance(String pc) {
        promocode = pc;
        if (addPhotoBottomDialogFragment == null)
            addPhotoBottomDialogFragment = new PromoCodeBottomDialogFragment();
        return addPhotoBottomDialogFragment;
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_promocode, container, false);

        TextView txtPromocodeTitle = (TextView) view.findViewById(R.id.txtPromocodeTitle);

        final EditText txtPromo = (EditText) view.findViewById(R.id.txtPromo);
        txtPromo.setText("");
        // Read from the static field each time the view is built, so the input shows the value
        // from the latest getInstance call.
        txtPromo.setText(promocode);

        final TextView txtError = (TextView) view.findViewById(R.id.txtError);

        TextView btnApply = (TextView) view.findViewById(R.id.btnApply);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String proocode = txtPromo.getText().toString().trim();

                // Blank or whitespace-only input shows the error and never reaches the listener; a
                // later valid apply does not hide the error view again.
                if (TextUtils.isEmpty(proocode)) {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(R.string.promocode_error);
                } else {
                if (PromoCodeBottomDialogFragment.this.listener != null)
                    PromoCodeBottomDialogFragment.this.listener.onPositive(proocode);
                // The input is cleared after the listener is notified; the sheet itself is not
                // dismissed here.
                txtPromo.setText("");
            }
            }
        });

        return view;
    }


    public interface Listener {
        void onPositive(String pc);
    }
}
