/*
 * Shows the stored user's profile in editable fields, validates and sends edits to the server, and
 * lets the user pick, shrink and upload a new profile picture. onViewCreated fills the fields from
 * AppPreferences.getUser(). The public enableEditing unlocks the fields, and the public
 * saveProfile runs validateInputs and hasChanges before calling updatePassengerProfile and locking
 * them again. A gallery or camera result is written to profile.jpg and handed to
 * uploadProfileImage, whose result sets imageId and pendingImagePath for the next save. On
 * success, updateCallback copies the sent values into the stored user and clears pendingImagePath.
 */
package com.telvolio.screens.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telvolio.R;
import com.telvolio.models.data.User;
import com.telvolio.models.response.UpdateProfileResponse;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.screens.activities.ProfileActivity;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.TimerCallback;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.CircularImageView;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;
import com.telvolio.util.ImageUploadTask;
import com.telvolio.util.ProfileActionSheet;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ProfileFragment extends Fragment {
    @BindView(R.id.et_profile1_name)
    FontEditText fontEditTextFirstName;
    @BindView(R.id.et_profile1_lname)
    FontEditText fontEditTextLastName;
    @BindView(R.id.et_profile1_phoneno)
    FontEditText fontEditTextPhoneno;
    @BindView(R.id.et_profile1_email)
    FontEditText fontEditTextEmail;
    @BindView(R.id.et_profile1_password)
    FontEditText fontEditTextProfilePassword;
    @BindView(R.id.tv_updatepassword_fp)
    FontTextView tv_updatepassword_fp;
    @BindView(R.id.et_profile1_address)
    FontEditText fontEditTextAddress;
    @BindView(R.id.profile1_dob)
    FontTextView profile1_dob;
    /**
     * Disabled in onViewCreated, so tapping the picture opens the picker only after enableEditing
     * has run.
     */
    @BindView(R.id.imageViewProfile)
    CircularImageView profileImageView;

    private Unbinder unbinder;
    /**
     * photoPath is the absolute path of the last written profile.jpg and is carried across
     * recreation by onSaveInstanceState. imageId is the image id sent with each profile update; it
     * comes from the stored user or from a finished upload.
     */
    private String photoPath, imageId;
    /**
     * False until the first tap on the password field's end drawable; each tap swaps the
     * transformation and then flips this flag.
     */
    private boolean passwordVisible;
    private CabApi profileApi;
    /**
     * Set in onViewCreated by a cast, so hosting this fragment in any activity other than
     * ProfileActivity throws ClassCastException.
     */
    private ProfileActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Empty means no new picture has been written in this instance; onSaveInstanceState stores
        // the path only when it is non-empty.
        photoPath = "";
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        profileApi = new CabApi();
        // Must be assigned before populateFields, because populateFields passes activity to
        // AppUtils.loadImage.
        activity = ((ProfileActivity) getActivity());
        activity.setTitle(getString(R.string.title_edit_profile), true);
        activity.setBackEnabled(true);
        setupPasswordToggle(fontEditTextProfilePassword);
        populateFields(AppPreferences.getUser());
        // Keeps the soft keyboard hidden when the screen opens, even though editable fields are
        // present.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        profileImageView.setEnabled(false);
    }

    @OnClick({R.id.tv_updatepassword_fp, R.id.profile1_dob, R.id.imageViewProfile})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewProfile:
                showImagePickerDialog();
                break;
            case R.id.profile1_dob:
                showDatePicker();
                break;
            case R.id.tv_updatepassword_fp:
                clearFieldErrors();
                // Errors and focus are cleared first, then the activity pushes
                // ChangePasswordFragment into R.id.contentFrame.
                activity.addFragment(new ChangePasswordFragment(), getString(R.string.title_forgot_password), R.id.contentFrame);
                break;
        }
    }

    /**
     * The chosen date is written as year-month-day without zero padding. For example, picking 1990
     * with picker month index 0 and day 5 gives "1990-1-5". isUnderEighteen can still parse this
     * with "yyyy-MM-dd", because SimpleDateFormat accepts fewer digits when parsing.
     */
    private void showDatePicker() {
        DialogManager2.INSTANCE.showDatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, so one is added before display.
                profile1_dob.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, AppUtils.getMonth() - 1, AppUtils.getDayOfMonth(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling only dismisses the dialog; the date text keeps its previous value.
                DialogManager2.INSTANCE.dismissDialog();
            }
        });
    }

    private void clearFieldErrors() {
        fontEditTextFirstName.clearFocus();
        fontEditTextFirstName.setError(null);
        fontEditTextLastName.clearFocus();
        fontEditTextLastName.setError(null);
        fontEditTextPhoneno.clearFocus();
        fontEditTextPhoneno.setError(null);
        fontEditTextEmail.clearFocus();
        fontEditTextEmail.setError(null);
        fontEditTextProfilePassword.clearFocus();
        fontEditTextProfilePassword.setError(null);
        fontEditTextAddress.clearFocus();
        fontEditTextAddress.setError(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Returns true only when validateInputs passes and hasChanges finds a difference; at that
     * point the request has been sent but not yet answered. Validation runs first, so field errors
     * appear even when nothing has changed. With no change, it returns false and sends nothing.
     * Phone and password are never sent from here.
     */
    public boolean saveProfile() {
        boolean isProfileChanged = false;
        if (validateInputs() && hasChanges(AppPreferences.getUser())) {
            clearFieldError(fontEditTextProfilePassword);
            clearFieldError(fontEditTextFirstName);
            clearFieldError(fontEditTextLastName);
            clearFieldError(fontEditTextEmail);
            clearFieldError(fontEditTextAddress);
            DialogManager2.INSTANCE.showLoadingDialog(activity);
            CabApi cabApi = new CabApi();
            // imageId is the stored id unless an upload has finished since; it is null when the
            // stored user has no image id and no upload has happened.
            cabApi.updatePassengerProfile(activity, updateCallback, fontEditTextFirstName.getText().toString(), fontEditTextLastName.getText().toString(), fontEditTextEmail.getText().toString(), fontEditTextAddress.getText().toString(), profile1_dob.getText().toString(), imageId);
            // Fields are locked as soon as the request is sent, so the text that updateCallback
            // reads back matches what was sent.
            disableEditing();
            isProfileChanged = true;
        }
        return isProfileChanged;
    }

    /**
     * Shows the loading dialog and runs ImageUploadTask on the written file. The callback's string
     * argument becomes the new imageId when non-empty; an empty value is treated as a failed
     * upload.
     */
    private void uploadProfileImage(final String path) {
        DialogManager2.INSTANCE.showLoadingDialog(activity);
        new ImageUploadTask(activity, path, new TimerCallback() {
            @Override
            public void onTimerFinished(String path) {
                // The UI changes are posted through runOnUiThread, because they touch views from
                // inside the task's callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty result is stored in both imageId and pendingImagePath. This
                        // makes hasChanges return true until a successful save clears
                        // pendingImagePath.
                        if (StringUtils.isNotEmpty(path)) {
                            AppUtils.logEvent("Image Path", path);
                            imageId = path;
                            pendingImagePath = path;
                        } else {
                            // On failure, the id reverts to the stored user's id and the picture
                            // shows the placeholder, so a later save sends the old image id.
                            imageId = AppPreferences.getUser().getImg_id();
                            profileImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.place_holder));
                            AppUtils.showToast(activity, getString(R.string.something_went_wrong_with_image));
                        }
                    }
                });
                DialogManager2.INSTANCE.dismissDialog();
            }
        }).execute();
    }

    /**
     * Compares each editable value with the stored user using equals. A null stored value
     * therefore counts as a change: an empty first-name field against a null getFname() gives
     * true. Phone and password are not compared. A non-empty pendingImagePath counts as a change
     * even when no text differs.
     */
    private boolean hasChanges(User user) {
        return !fontEditTextFirstName.getText().toString().equals(user.getFname())
                || !fontEditTextLastName.getText().toString().equals(user.getLname())
                || !fontEditTextEmail.getText().toString().equals(user.getEmail())
                || !fontEditTextAddress.getText().toString().equals(user.getAddress())
                || !profile1_dob.getText().toString().equals(user.getDateOfBirth())
                || !StringUtils.isEmpty(pendingImagePath);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error is shown per
     * call. Date-of-birth failures appear as toasts because that view is a text label, not an
     * input field.
     */
    private boolean validateInputs() {
        boolean isValidated = false;
        // Removes every space from the email field itself before checking, so the visible text
        // changes even when validation fails later.
        fontEditTextEmail.setText(fontEditTextEmail.getText().toString().replace(" ", ""));  //for clearing space
        if (StringUtils.isEmpty(fontEditTextFirstName.getText().toString())) {
            showFieldError(fontEditTextFirstName, getString(R.string.error_field_empty));
        } else if (fontEditTextFirstName.getText().toString().length() < 2 || fontEditTextFirstName.getText().toString().length() > 15) {
            showFieldError(fontEditTextFirstName, getString(R.string.error_firstname_length));
        } else if (!fontEditTextFirstName.getText().toString().matches("[a-zA-Z ]+")) {
            showFieldError(fontEditTextFirstName, getString(R.string.name_alphabetic_error));
        } else if (StringUtils.isEmpty(fontEditTextLastName.getText().toString())) {
            showFieldError(fontEditTextLastName, getString(R.string.error_field_empty));
        } else if (fontEditTextLastName.getText().toString().length() < 2 || fontEditTextLastName.getText().toString().length() > 30) {
            showFieldError(fontEditTextLastName, getString(R.string.error_name_length));
        } else if (StringUtils.isEmpty(profile1_dob.getText().toString())) {
            AppUtils.showToast(activity, getString(R.string.error_dob_empty));
        } else if (isUnderEighteen(profile1_dob.getText().toString())) {
            AppUtils.showToast(activity, getString(R.string.error_dob));
        } else if (!fontEditTextLastName.getText().toString().matches("[a-zA-Z ]+")) {
            showFieldError(fontEditTextLastName, getString(R.string.name_alphabetic_error));
        } else if (!AppUtils.isValidEmail(fontEditTextEmail.getText().toString())) {
            showFieldError(fontEditTextEmail, getString(R.string.error_email_format));
        } else if (StringUtils.isEmpty(fontEditTextAddress.getText().toString())) {
            showFieldError(fontEditTextAddress, getString(R.string.error_field_empty));
        } else {
            isValidated = true;
        }
        return isValidated;
    }

    /**
     * Returns a Locale.US calendar in the default time zone, set to the given instant.
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    /**
     * Subtracts the birth year from the current year, then subtracts one more if this year's
     * birthday has not been reached yet. For birth 2000-06-15: on 2018-06-14 the months match and
     * 15 > 14, so the age is 17; on 2018-06-15 it is 18.
     */
    public static int getAgeInYears(Date birthDate, Date currentDate) {
        Calendar birth = getCalendar(birthDate);
        Calendar now = getCalendar(currentDate);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (birth.get(Calendar.MONTH) > now.get(Calendar.MONTH) || (birth.get(Calendar.MONTH) == now.get(Calendar.MONTH) && birth.get(Calendar.DATE) > now.get(Calendar.DATE))) {
            age--;
        }
        return age;
    }

    private boolean isUnderEighteen(String dateOfBirth) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        boolean isUnderEighteen = false;
        try {
            Date dob = format.parse(dateOfBirth);
            // Today's UTC date is formatted and parsed back with the same pattern, so only
            // calendar dates are compared, not times.
            Date currentDate = format.parse(AppUtils.getCurrentUtcTime("yyyy-MM-dd"));
            int age = getAgeInYears(dob, currentDate);
            if (age < 18) {
                isUnderEighteen = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isUnderEighteen;
    }

    /**
     * On success, copies the current field values and imageId into the stored user and saves it.
     * Any response, success or not, dismisses the loading dialog. A response without success shows
     * nothing further.
     */
    ApiCallbackAdapter updateCallback = new ApiCallbackAdapter() {
        @Override
        public void onProfileUpdated(UpdateProfileResponse response) {
            super.onProfileUpdated(response);
            DialogManager2.INSTANCE.dismissDialog();
            if (response.isSuccess()) {
                // Reads the field text when the callback runs, not the strings that were sent.
                // This matches because disableEditing locked the fields at send time.
                User user = AppPreferences.getUser();
                user.setFname(fontEditTextFirstName.getText().toString());
                user.setLname(fontEditTextLastName.getText().toString());
                user.setEmail(fontEditTextEmail.getText().toString());
                user.setAddress(fontEditTextAddress.getText().toString());
                user.setDateOfBirth(profile1_dob.getText().toString());
                user.setImg_id(imageId);
                pendingImagePath = "";//After successfully uploading image and profile...clear this field
                AppPreferences.saveUser(user);

                AppUtils.showToast(activity, response.getMessage());
            }
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            DialogManager2.INSTANCE.dismissDialog();
            AppUtils.showToast(activity, message);
        }
    };

    /**
     * Moving focus to the field makes its error bubble show.
     */
    private void showFieldError(FontEditText view, String error) {
        view.setError(error);
        view.requestFocus();
    }

    public void clearFieldError(FontEditText view) {
        view.clearFocus();
        view.setError(null);
    }

    /**
     * Adds a show/hide-password toggle to the field's end (right) compound drawable.
     */
    private void setupPasswordToggle(final FontEditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = false;
                // Only ACTION_UP is checked. A tap counts when its screen x (getRawX) is at or
                // beyond the field's right edge minus the end drawable's width. Returning false
                // for other touches lets the field handle them normally, for example placing the
                // cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Touch on the right-hand drawable toggles password visibility
                    if (event.getRawX() >= (editText.getRight() - editText.getCompoundDrawables()[2].getBounds().width())) {
                        // If the password is currently shown, masking is restored; if it is
                        // masked, a null transformation shows plain text.
                        editText.setTransformationMethod(passwordVisible ? new PasswordTransformationMethod() : null);
                        passwordVisible = !passwordVisible;
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Unlocks the name, email and address fields, the change-password link and the picture, and
     * puts the cursor at the end of the first name. Phone, password and the date label are not
     * changed here.
     */
    public void enableEditing() {
        fontEditTextFirstName.setEnabled(true);
        fontEditTextFirstName.setSelection(fontEditTextFirstName.getText().length());
        fontEditTextLastName.setEnabled(true);
        fontEditTextEmail.setEnabled(true);
        tv_updatepassword_fp.setEnabled(true);
        fontEditTextAddress.setEnabled(true);
        profileImageView.setEnabled(true);
    }

    /**
     * Locks the fields that enableEditing unlocks, except the change-password link, which stays
     * enabled.
     */
    public void disableEditing() {
        fontEditTextFirstName.setEnabled(false);
        fontEditTextLastName.setEnabled(false);
        fontEditTextEmail.setEnabled(false);
        tv_updatepassword_fp.setEnabled(true);
        fontEditTextAddress.setEnabled(false);
        profileImageView.setEnabled(false);
    }

    /**
     * Phone is shown but never sent by saveProfile. The picture and imageId change only when the
     * stored image id passes StringUtils.isNotEmpty; otherwise the current picture stays.
     */
    public void populateFields(User user) {
        profile1_dob.setText(user.getDateOfBirth());
        fontEditTextFirstName.setText(user.getFname());
        fontEditTextLastName.setText(user.getLname());
        fontEditTextPhoneno.setText(user.getPhone());
        fontEditTextEmail.setText(user.getEmail());
        fontEditTextAddress.setText(user.getAddress());
        if (StringUtils.isNotEmpty(AppPreferences.getUser().getImg_id())) {
            imageId = AppPreferences.getUser().getImg_id();
            // Uses activity, so populateFields must run after onViewCreated has assigned it.
            AppUtils.loadImage(activity, profileImageView, R.drawable.ellipse_3_copy, imageId);
        }
    }

    /**
     * Offers camera, gallery and cancel actions. Each action closes the sheet through
     * onBackPressed; camera and gallery first dismiss any DialogManager2 dialog.
     */
    private void showImagePickerDialog() {
        ProfileActionSheet actionSheet = new ProfileActionSheet(getActivity());
        actionSheet.setActions(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.INSTANCE.dismissDialog();
                // Passing the fragment means the result returns to onActivityResult, which handles
                // request code 22 (gallery) and 23 (camera).
                AppUtils.launchCamera(ProfileFragment.this);
                actionSheet.onBackPressed();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.INSTANCE.dismissDialog();
                AppUtils.pickImage(ProfileFragment.this);
                actionSheet.onBackPressed();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.onBackPressed();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                actionSheet.onBackPressed();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Both branches overwrite the same profile.jpg in the app's internal files folder, so
            // only the latest picture is kept.
            String filePath = getActivity().getFilesDir().toString();
            File f = new File(filePath, "profile.jpg");
            if (requestCode == 22) {
                // Image chosen from the gallery
                try {
                    InputStream stream = getActivity().getContentResolver().openInputStream(data.getData());

                    Uri uri = data.getData();

                    // The rotation in degrees from AppUtils is applied only when it is positive.
                    int imageOrientation = AppUtils.getImageOrientation(getActivity(), uri);
                    System.out.println("file orietation: " + imageOrientation);

                    Matrix matrix = new Matrix();
                    if (imageOrientation > 0) {
                        matrix.postRotate(imageOrientation);
                    }
                    // Scales to 600 by 600 whatever the source aspect ratio, so a 1200 by 800
                    // photo is stretched into the square before rotation. Rotating a square by 90
                    // degrees keeps it 600 by 600.
                    Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(stream), 600, 600, true);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, 600, 600, matrix, true);

                    FileOutputStream out = new FileOutputStream(f);
                    // Saved as JPEG at quality 100; the bitmap is recycled only after compress has
                    // finished writing.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                    bitmap.recycle();
                    stream.close();

                    out.close();

                    photoPath = f.getAbsolutePath();
                    if (uri != null) {
                        // The preview loads the original gallery uri, not the rescaled file, while
                        // the rescaled file is what gets uploaded.
                        Picasso.get()
                                .load(uri)
                                .placeholder(R.drawable.place_holder)
                                .into(profileImageView);
                        uploadProfileImage(photoPath);
                    } else
                        AppUtils.showToast(activity, getString(R.string.error_try_again));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, getString(R.string.error_try_again));
                }
            } else if (requestCode == 23) {
                // Photo taken with the camera
                try {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    // The camera result is read from the "data" extra as a Bitmap.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    // The stored file is scaled to 400 by 400, but the preview below shows the
                    // unscaled bitmap.
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
                    FileOutputStream out = new FileOutputStream(f);
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    resizedBitmap.recycle();

                    photoPath = f.getAbsolutePath();
                    if (bitmap != null) {
                        profileImageView.setImageBitmap(bitmap);
                        uploadProfileImage(photoPath);
                    } else
                        AppUtils.showToast(activity, getString(R.string.error_try_again));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, getString(R.string.error_try_again));
                }
            }
        } else {
            // Any result other than RESULT_OK, including a user cancel, shows the not-selected
            // toast.
            AppUtils.showToast(activity, getString(R.string.error_picture_not_selected));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-empty path is stored, so after recreation onViewStateRestored reloads the
        // preview only when a picture was written.
        if (StringUtils.isNotEmpty(photoPath))
            outState.putString("photopath", photoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // The key is checked before reading, so a fresh start leaves photoPath as set in
        // onCreateView.
        if (savedInstanceState != null && savedInstanceState.containsKey("photopath")) {
            photoPath = savedInstanceState.getString("photopath");
            if (StringUtils.isNotEmpty(photoPath)) {
                Picasso.get()
                        .load(photoPath)
                        .placeholder(R.drawable.place_holder)
                        .into(profileImageView);
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Holds the id from a finished upload that has not yet been saved with the profile.
     * uploadProfileImage sets it and updateCallback clears it on success. It starts null, which
     * StringUtils.isEmpty treats as empty.
     */
    private String pendingImagePath;
}
