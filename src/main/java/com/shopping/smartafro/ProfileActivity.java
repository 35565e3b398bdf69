/*
 * Shows the signed-in customer's profile from values kept in SAPreferences and lets them edit it,
 * send it to the server and change the profile picture. onCreate binds the toolbar and views, and
 * initView fills the fields from preferences. profileView then applies the read-only or edit state
 * held in isInEditMode and wires the single button that switches between the two states. A
 * validated save posts the fields through RetrofitApi. When the server returns status 1, the new
 * values are written back to preferences and OtpActivity is started with request code 100; an OK
 * result from it returns the screen to read-only mode. The edit icon starts the image cropper, and
 * its result is uploaded as a multipart file and shown with Glide.
 */
package com.shopping.smartafro;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.content.CursorLoader;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Holds the view references, the birth-date picker state and the edit-mode flag; every mode change
 * goes through profileView so the enabled states stay consistent.
 */
public class ProfileActivity extends BaseActivity {

    private TextView txtTitleToolbarName;
    private CircleImageView profileImage;
    private ImageView ivEditProfileImage;

    /**
     * Starts false, so the profile first appears read-only. The button sets it to true, and a save
     * that passes validation or an OK result from the OTP screen sets it back to false.
     */
    private boolean isInEditMode = false;

    Spinner spinner;
    ArrayAdapter dataAdapterForSpinner;
    List<String> strings;
    LinearLayout llGender;
    EditText editFirstName, editLastName, editEmailid, editMobileNo, editBirthDate;
    EditText editPassword, editConfirmPassword, editVatNo, editCompanyRegNo;
    private LinearLayout LLchangePassword;
    private Button txtChangePassword;
    RadioButton rbMale, rbFemale;
    TextView btnSaveChanges;
    private CountryCodePicker countryCodePicker;
    String gen;
    /**
     * Only the country picker's validity listener writes this. Because it starts false, validate
     * refuses a save until the picker has reported the current number as valid.
     */
    public boolean isValidMobileNumber = false;

    private Handler mHandler;

    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Pads day and month to two digits so the picked date is written as dd-MM-yyyy, for example
     * day 7 becomes "07".
     */
    DecimalFormat mFormat = new DecimalFormat("00");

    TextView addFNameText;
    EditText txtGender;
    /**
     * Day, zero-based month and year handed to the DatePickerDialog in onCreateDialog. The birth
     * date click handler sets them before it shows the dialog.
     */
    int cd, cm, cy;
    Calendar c;
    /**
     * Cropped image URI set in onActivityResult; saveProfilePic reads it, so it must be assigned
     * before that call.
     */
    Uri selectedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mHandler = new Handler(Looper.myLooper());

        // Same dd-MM-yyyy pattern that the birth date field and its parsing code use.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateFormatter = df;
        initToolbar();
        initView();
    }

    /**
     * Hides the action bar's own title because txtTitleToolbarName carries the title that
     * profileView sets for each mode. The navigation icon behaves like the back button.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds every view, copies the stored profile values into the fields, chooses the gender,
     * wires the birth date picker, and only then calls profileView so that every view it toggles
     * is already bound.
     */
    private void initView() {
        txtTitleToolbarName = findViewById(R.id.txtTitleToolbarName);
        profileImage = findViewById(R.id.profileImage);
        ivEditProfileImage = findViewById(R.id.ivEditProfileImage);
        spinner = findViewById(R.id.spinner);
        llGender = findViewById(R.id.llGender);
        editFirstName = findViewById(R.id.editFirstName);
        editVatNo = findViewById(R.id.editVatNo);
        editCompanyRegNo = findViewById(R.id.editCompanyRegNo);
        editLastName = findViewById(R.id.editLastName);
        editEmailid = findViewById(R.id.editEmailid);
        editMobileNo = findViewById(R.id.editMobileNo);
        countryCodePicker = findViewById(R.id.countryCodePicker);
        // Links the mobile EditText to the picker so that the typed number is checked against the
        // selected country; the validity listener below depends on this link.
        countryCodePicker.registerCarrierNumberEditText(editMobileNo);
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
            }
        });

        countryCodePicker.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                // The latest validity is kept in a field because validate reads it at save time
                // instead of checking the number itself.
                isValidMobileNumber = isValidNumber;
                Log.d("onValidityChanged", isValidNumber + "");
            }
        });

        editBirthDate = findViewById(R.id.editBirthDate);
        rbMale = findViewById(R.id.radioMale);
        rbFemale = findViewById(R.id.radioFemale);
        btnSaveChanges = findViewById(R.id.btnSaveChanges);

        LLchangePassword = findViewById(R.id.changePassword);
        txtChangePassword = findViewById(R.id.txtChangePassword);
        txtChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        // TYPE_NULL keeps the soft keyboard from opening, so the birth date can only be changed
        // through the date picker dialog.
        editBirthDate.setInputType(InputType.TYPE_NULL);
        editBirthDate.requestFocus();
        editFirstName.setText(SAPreferences.getInstance().getString(AppConstant.PREF_FIRST_NAME));
        editLastName.setText(SAPreferences.getInstance().getString(AppConstant.PREF_LAST_NAME));
        editEmailid.setText(SAPreferences.getInstance().getString(AppConstant.PREF_EMAIL_ID));
        editMobileNo.setText(SAPreferences.getInstance().getString(AppConstant.PREF_CONTACT_NO));
        editBirthDate.setText(SAPreferences.getInstance().getString(AppConstant.PREF_BIRTHDATE));

        editVatNo.setText(SAPreferences.getInstance().getString(AppConstant.PREF_VAT_NO));
        editCompanyRegNo.setText(SAPreferences.getInstance().getString(AppConstant.PREF_COMPANY_REGISTER_NO));

        // The dial code is stored as text. parseInt throws on a non-numeric value, and the catch
        // lets the screen open with the picker's current country instead.
        try {
            String dialCode = SAPreferences.getInstance().getString(AppConstant.PREF_DIALCODE);
            if (dialCode != null && !dialCode.isEmpty()) {
                countryCodePicker.setCountryForPhoneCode(Integer.parseInt(dialCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        editBirthDate.setInputType(InputType.TYPE_NULL);
        // The stored gender uses "1" for male and "2" for female, the same mapping saveProfile
        // sends.
        gen = SAPreferences.getInstance().getString(AppConstant.PREF_GENDER);
        Log.d("ProfileActivity", gen);
        strings = new ArrayList<String>();
        strings.add("Male");
        strings.add("Female");
        // The spinner gets its adapter here, before the setSelection calls below that index into
        // it.
        reloadSpinnerData(strings);
        // For example, a stored "2" checks the female radio button and selects spinner index 1.
        // Any value other than "1" or "2" falls back to male.
        if (gen.equalsIgnoreCase("1")) {
            rbMale.setChecked(true);
            spinner.setSelection(0);

        } else if (gen.equalsIgnoreCase("2")) {
            rbFemale.setChecked(true);
            spinner.setSelection(1);

        } else {
            rbMale.setChecked(true);
            spinner.setSelection(0);
        }
        c = Calendar.getInstance();

        editBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the picker from the stored birth date, not from the field text, so a date
                // picked but not yet saved is not the starting point.
                String birthDate = SAPreferences.getInstance().getString(AppConstant.PREF_BIRTHDATE);
                if (birthDate == null || birthDate.equalsIgnoreCase("") || birthDate == "") {
                    c = Calendar.getInstance();
                    cy = c.get(Calendar.YEAR);
                    cm = c.get(Calendar.MONTH);
                    cd = c.get(Calendar.DAY_OF_MONTH);
                } else {
                    // stored as dd-MM-yyyy
                    cy = Integer.parseInt(birthDate.split("-")[2]);
                    // Calendar months are zero-based, so one is subtracted. "07-03-2004" gives cy
                    // 2004, cm 2 and cd 7.
                    cm = Integer.parseInt(birthDate.split("-")[1]) - 1;
                    cd = Integer.parseInt(birthDate.split("-")[0]);
                }
                // showDialog reaches onCreateDialog with this id, which builds the picker from cy,
                // cm and cd.
                showDialog(bdatedatepicker);
            }
        });

        llGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        profileView();
    }

    /**
     * Builds an adapter over the given labels and attaches it to the spinner; any exception from
     * this setup is only logged.
     */
    public void reloadSpinnerData(List<String> strings) {
        try {
            dataAdapterForSpinner = new ArrayAdapter<String>(this, R.layout.spinner_item, strings);
            dataAdapterForSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapterForSpinner);
            spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The selection is set from the clicked position on the spinner itself.
                    ProfileActivity.this.spinner.setSelection(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies the current mode to the whole screen and attaches the edit/save listener again, then
     * reloads the profile image from the stored URL.
     */
    private void profileView() {
        if (isInEditMode) {
            txtTitleToolbarName.setText("Edit Profile");

            llGender.setEnabled(true);
            spinner.setEnabled(true);
            editFirstName.setEnabled(true);
            editLastName.setEnabled(true);
            // The email address stays disabled in both modes.
            editEmailid.setEnabled(false);
            editMobileNo.setEnabled(true);
            editBirthDate.setEnabled(true);

            editVatNo.setEnabled(true);
            editCompanyRegNo.setEnabled(true);
            rbMale.setEnabled(true);
            rbFemale.setEnabled(true);
            // The change-password link is hidden while editing and shown again in read-only mode.
            LLchangePassword.setVisibility(View.GONE);
            countryCodePicker.setCcpClickable(true);
            btnSaveChanges.setVisibility(View.VISIBLE);
            btnSaveChanges.setText("Save Profile");
            ivEditProfileImage.setVisibility(View.VISIBLE);
            ivEditProfileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the cropper; its result comes back through onActivityResult with
                    // CropImage's request code.
                    CropImage.activity()
                            .start(ProfileActivity.this);
                }
            });
        } else {
            countryCodePicker.setCcpClickable(false);
            LLchangePassword.setVisibility(View.VISIBLE);
            txtTitleToolbarName.setText("Profile");
            btnSaveChanges.setText("Edit Profile");
            llGender.setEnabled(false);
            spinner.setEnabled(false);
            editFirstName.setEnabled(false);
            editLastName.setEnabled(false);
            editEmailid.setEnabled(false);
            editMobileNo.setEnabled(false);
            editVatNo.setEnabled(false);
            editCompanyRegNo.setEnabled(false);
            editBirthDate.setEnabled(false);
            rbMale.setEnabled(false);
            rbFemale.setEnabled(false);
            ivEditProfileImage.setVisibility(View.GONE);
        }
        // In edit mode, a save that passes validation flips to read-only, starts the request and
        // redraws the screen. A failed validate leaves edit mode on so the field errors stay
        // visible. In read-only mode a click only switches to edit mode. saveProfile runs
        // asynchronously, so the mode changes before the server answers.
        btnSaveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isInEditMode) {
                        if (validate()) {
                            isInEditMode = false;
                            saveProfile();
                            profileView();
                        }
                    } else {
                        isInEditMode = true;
                        profileView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        try {
            // After a picture upload this preference holds a local file path, so Glide may load
            // either a remote URL or a local file here.
            String imageUrl = SAPreferences.getInstance().getString(AppConstant.PREF_USER_PROFILE_URL);
            Glide.with(getApplicationContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.profile_placeholder)
                    .error(R.drawable.profile_placeholder)
                    .into(profileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dialog id shared by the birth date click handler and onCreateDialog.
     */
    static final int bdatedatepicker = 1;

    /**
     * Builds the birth date dialog for its id; any other id gets null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case bdatedatepicker:
                // Opens at cy, cm and cd; the birth date click handler sets them before it calls
                // showDialog.
                return new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, datePickerListener, cy, cm, cd);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // set only changes year, month and day and keeps the current time of day. Picking
            // today therefore yields a moment at or just before new Date() and is accepted, while
            // any later day is rejected.
            Calendar calendar = Calendar.getInstance();
            calendar.set(selectedYear, selectedMonth, selectedDay);

            long selectedDate = calendar.getTimeInMillis();

            Date date = new Date(selectedDate);
            if (date.after(new Date())) {
                Global.getInstance().showAlertMsg(ProfileActivity.this, false, "You can't select future date");
            } else {
                // Writes dd-MM-yyyy with the month shifted back to one-based: year 2004, month
                // index 2, day 7 gives "07-03-2004".
                editBirthDate.setText(new StringBuilder().append(mFormat.format(Double.valueOf(selectedDay))).append("-").append(mFormat.format(Double.valueOf(selectedMonth + 1))).append("-").append(selectedYear));
            }
        }
    };

    /**
     * Checks every rule instead of stopping at the first failure, so each invalid field shows its
     * own error at once.
     */
    private boolean validate() {

        boolean result = true;

        if (TextUtils.isEmpty(editFirstName.getText())) {
            editFirstName.setError("Invalid First Name");
            result = false;
        }

        if (TextUtils.isEmpty(editLastName.getText())) {
            editLastName.setError("Invalid Last Name");
            result = false;
        }

        // The mobile number is judged only by the picker's last validity report, not by the text
        // in the field.
        if (!isValidMobileNumber) {
            result = false;
            editMobileNo.setError("Invalid Mobile no.");
        }
        return result;
    }

    /**
     * Collects the form into a request map keyed by the server's field names and posts it. The
     * date of birth is sent in the field's dd-MM-yyyy form.
     */
    private void saveProfile() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("customer_id", SAPreferences.getInstance().getCustomerId());
        params.put("firstname", editFirstName.getText().toString().trim());
        params.put("lastname", editLastName.getText().toString().trim());
        params.put("mobile", editMobileNo.getText().toString().trim());
        params.put("dialcode", countryCodePicker.getSelectedCountryCode());
        params.put("vat_no", editVatNo.getText().toString());
        params.put("company_register_no", editCompanyRegNo.getText().toString());

        // Maps the spinner position to the stored gender code: index 0 sends "1" and index 1 sends
        // "2".
        if (spinner.getSelectedItemPosition() == 0) {
            params.put("gender", "1");
        }
        if (spinner.getSelectedItemPosition() == 1) {
            params.put("gender", "2");
        }
        params.put("dob", editBirthDate.getText().toString().trim());

        // The request is queued asynchronously, and MyCallback calls success with the server's
        // JSON reply.
        RetrofitApi.getHttpService(ProfileActivity.this, null).editProfile(params)
                .enqueue(new MyCallback<JsonObject>() {
                    @Override
                    public void success(Response<JsonObject> response) {
                        try {
                            JsonObject responseObject = response.body();
                            JsonElement message = responseObject.get("message");

                            Toast.makeText(ProfileActivity.this, message.getAsString(), Toast.LENGTH_LONG).show();

                            // Status 1 means the server accepted the change; any other status
                            // shows the server's message as a failure alert.
                            int status = responseObject.get("status").getAsInt();
                            if (status == 1) {
                                Global.getInstance().showAlertMsg(ProfileActivity.this, true, message.getAsString());
                                // The hash_code from the reply is passed to OtpActivity, and its
                                // result returns through onActivityResult with request code 100.
                                String hashCode = responseObject.get("hash_code").getAsString();
                                SAPreferences.getInstance().edit().putString(AppConstant.PREF_FIRST_NAME, editFirstName.getText().toString().trim()).apply();
                                SAPreferences.getInstance().edit().putString(AppConstant.PREF_LAST_NAME, editLastName.getText().toString().trim()).apply();
                                SAPreferences.getInstance().edit().putString(AppConstant.PREF_CONTACT_NO, editMobileNo.getText().toString().trim()).apply();
                                // Stores the same gender code that was sent, "2" for index 1 and
                                // "1" otherwise.
                                SAPreferences.getInstance().edit().putString(AppConstant.PREF_GENDER, spinner.getSelectedItemPosition() == 1 ? "2" : "1").apply();
                                SAPreferences.getInstance().edit().putString(AppConstant.PREF_BIRTHDATE, editBirthDate.getText().toString().trim()).apply();
                                SAPreferences.getInstance().edit().putString(AppConstant.PREF_COMPANY_REGISTER_NO, editCompanyRegNo.getText().toString().trim()).apply();
                                SAPreferences.getInstance().edit().putString(AppConstant.PREF_VAT_NO, editVatNo.getText().toString().trim()).apply();

                                Intent intent = new Intent(ProfileActivity.this, OtpActivity.class);
                                intent.putExtra("hashcode", hashCode);
                                startActivityForResult(intent, 100);
                            } else {
                                Global.getInstance().showAlertMsg(ProfileActivity.this, false, message.getAsString());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

    }


    /**
     * Asks the content resolver, through a CursorLoader, for the DATA column of the URI and
     * returns that column's value from the first row.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Returns a file extension, not a full MIME type. A content URI has its resolver type mapped
     * to an extension, for example "image/jpeg" gives "jpg"; any other URI takes the extension
     * from its path.
     */
    public String getMimeType(Uri uri) {
        String extension;

        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //--- If scheme is a content
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(getContentResolver().getType(uri));
        } else {
            //--- If scheme is a File
            //--- This will replace white spaces with %20 and also other special characters. This will avoid returning null values on file name with spaces and special characters.
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());

        }

        return extension;
    }

    /**
     * Reads the selected URI's path as a local file, sends it with the customer id as a multipart
     * request, and on success records the file path as the profile picture.
     */
    private void saveProfilePic() throws Exception {
        final File file = new File(selectedImage.getPath());
        String mimeType = getMimeType(selectedImage);
        // The extension from getMimeType is turned into an image type here, for example "jpg"
        // becomes "image/jpg".
        mimeType = "image/" + mimeType;
        RequestBody customer_id = RequestBody.create(MediaType.parse("text/plain"), SAPreferences.getInstance().getCustomerId());
        RequestBody file_body = RequestBody.create(MediaType.parse(mimeType), file);

        RetrofitApi.getHttpService(ProfileActivity.this, null).editProfilePic(customer_id, file_body)
                .enqueue(new MyCallback<JsonObject>() {
                    @Override
                    public void success(Response<JsonObject> response) {
                        try {
                            JsonObject responseObject = response.body();
                            JsonElement message = responseObject.get("message");
                            int status = responseObject.get("status").getAsInt();
                            if (status == 1) {
                                Global.getInstance().showAlertMsg(ProfileActivity.this, true, message.getAsString());
                                // Stores the local file path as the profile URL so that
                                // profileView later loads the picture from disk. If a
                                // ShoppingActivity instance exists, its navigation view is rebuilt
                                // so the new picture appears there too.
                                SAPreferences.getInstance().edit().putString(AppConstant.PREF_USER_PROFILE_URL, file.getAbsolutePath()).apply();
                                if(ShoppingActivity.getInstance()!=null) ShoppingActivity.getInstance().initNavigationView();
                            } else {
                                Global.getInstance().showAlertMsg(ProfileActivity.this, false, message.getAsString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    /**
     * Shows a modal dialog that asks for the verification code and sends it with the given hash to
     * verifyOTP. OK with an empty entry shows an alert instead, and Cancel only closes the dialog.
     */
    protected void displayOTPDialog(String hashCode) throws Exception {
        // inflate the OTP verification view
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.dialog_editprofile_otpverify, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        // set the OTP view to the alert dialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.txtOTP);
        // Limits the entry to six characters and turns letters into capitals as they are typed.
        userInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new InputFilter.AllCaps()});
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (userInput.getText().toString().trim().length() > 0) {
                                    verifyOTP(hashCode, userInput.getText().toString());
                                } else {
                                    Global.getInstance().showAlertMsg(ProfileActivity.this, false, "please enter vefication code.");
                                }

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    /**
     * Posts the hash and code for verification. On status 1 it copies the form values to
     * preferences and hides the save button.
     */
    private void verifyOTP(String hashCode, String strOTP) {
        RetrofitApi.getHttpService(ProfileActivity.this, null).editProfileOTP(hashCode, strOTP)
                .enqueue(new MyCallback<JsonObject>() {
                    @Override
                    public void success(Response<JsonObject> response) {
                        try {
                            JsonObject responseObject = response.body();
                            String message = responseObject.get("message").getAsString();
                            Toast.makeText(ProfileActivity.this, message, Toast.LENGTH_LONG).show();
                            int status = responseObject.get("status").getAsInt();
                            if (status == 1) {
                                SAPreferences.getInstance().edit().putString(AppConstant.PREF_FIRST_NAME, editFirstName.getText().toString().trim()).apply();
                                SAPreferences.getInstance().edit().putString(AppConstant.PREF_LAST_NAME, editLastName.getText().toString().trim()).apply();
                                SAPreferences.getInstance().edit().putString(AppConstant.PREF_CONTACT_NO, editMobileNo.getText().toString().trim()).apply();
                                // Writes gen, the gender read when the screen opened, not the
                                // spinner's current choice.
                                SAPreferences.getInstance().edit().putString(AppConstant.PREF_GENDER, gen).apply();
                                SAPreferences.getInstance().edit().putString(AppConstant.PREF_BIRTHDATE, editBirthDate.getText().toString().trim()).apply();

                                btnSaveChanges.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    /**
     * Handles two results: the cropper's, which uploads and shows the new picture, and request
     * code 100 from OtpActivity, which returns the screen to read-only mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                Uri resultUri = result.getUri();

                // Must be set before saveProfilePic, which builds the upload file from this field.
                this.selectedImage = resultUri;
                // upload the cropped image and show it
                try {
                    saveProfilePic();
                    // The cropped image is shown right away from its URI, without waiting for the
                    // upload reply.
                    Glide.with(getApplicationContext())
                            .load(selectedImage)
                            .placeholder(R.drawable.profile_placeholder)
                            .error(R.drawable.profile_placeholder)
                            .into(profileImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }else if(requestCode == 100 && resultCode == RESULT_OK){
            isInEditMode = false;
            profileView();
        }
    }
}
