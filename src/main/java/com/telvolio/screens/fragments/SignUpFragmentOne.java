/*
 * Runs the first sign-up screen, and the same screen when a passenger edits their profile: it
 * collects the name, email, PIN, birth date, address, referral code and a profile photo, checks
 * them and sends one of three requests through CabApi. The photo comes from the camera, the
 * gallery or the Facebook profile. Each is written to profile.jpg in app storage, shown in the
 * circular image and uploaded through ImageUploadTask, and the link that upload returns becomes
 * profileImageLink for the request. Facebook sign-up starts at fetchFacebookProfile, which fills
 * the name and email fields and creates fbRequest before it loads the picture, so fbRequest exists
 * when the upload callback writes to it. submitRegistration runs validateInputs first and then
 * picks the profile update, Facebook or plain registration path. Every API result comes back
 * through registerCallback, which moves to the UI thread and dismisses the loading dialog before
 * acting on the result.
 */
package com.telvolio.screens.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.CitiesData;
import com.telvolio.models.data.User;
import com.telvolio.models.data.VehicleListData;
import com.telvolio.models.request.RegisterWithFbRequest;
import com.telvolio.models.response.GetCitiesResponse;
import com.telvolio.models.response.RegisterResponse;
import com.telvolio.models.response.UpdateProfileResponse;
import com.telvolio.models.response.VehicleListResponse;
import com.telvolio.screens.activities.RegisterActivity;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.TimerCallback;
import com.telvolio.screens.helpers.dialogs.DialogManager;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.CircularImageView;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;
import com.telvolio.util.ImageUploadTask;
import com.telvolio.util.ProfileActionSheet;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpFragmentOne extends Fragment {

    /**
     * Name and email taken from the Facebook profile; the Facebook request is built from these
     * fields, not from the edit boxes.
     */
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Remote link returned by a finished image upload; empty after a failed upload and sent as the
     * image link in both registration paths.
     */
    private String profileImageLink;
    /**
     * Starts as the string resource read in onCreateView and is replaced by the saved file path
     * once a Facebook picture has been downloaded.
     */
    private String imagePath;
    @BindView(R.id.et_profile1_name)
    FontEditText mNameEt;
    @BindView(R.id.et_profile1_referralcode)
    FontEditText mReferralCodeEt;
    @BindView(R.id.et_profile1_lname)
    FontEditText mLNameEt;
    @BindView(R.id.et_profile1_email)
    FontEditText mEmailEt;
    @BindView(R.id.et_profile1_password)
    FontEditText mPasswordEt;
    @BindView(R.id.profile1_dob)
    FontTextView profile1_dob;
    @BindView(R.id.et_profile1_address)
    FontEditText mAddressEt;
    @BindView(R.id.imageViewProfile)
    CircularImageView mProfileImg;
    @BindView(R.id.tvReferralCode)
    FontTextView tvReferralCode;
    @BindView(R.id.rlProfilePic)
    FrameLayout rlProfilePic;
    private RegisterActivity activity;
    /**
     * Whether the password field currently shows plain text; flipped only by
     * passwordToggleListener.
     */
    private boolean passwordVisible;
    /**
     * True when the screen edits an existing profile; it lets validateInputs pass without waiting
     * for an image upload to finish.
     */
    private boolean isEditProfile;
    /**
     * Set from the fragment argument "isFromMainActivity"; selects the profile-update path in
     * submitRegistration and pre-fills the fields from the stored user.
     */
    private boolean isFromMainActivity;
    private User user;
    private ActivityNavigator navigator;
    private RegisterWithFbRequest fbRequest;
    @BindView(R.id.privacyPolicyTv)
    AutofitTextView privacyPolicyTv;
    @BindView(R.id.termConditionImageview)
    ImageView termConditionIv;
    @BindView(R.id.login_button)
    LoginButton loginButton;
    @BindView(R.id.btnFacebook)
    Button btnFacebook;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * True between the start of an image upload and its callback; validateInputs refuses a new
     * sign-up while it is set.
     */
    private boolean imageUploading;

    /**
     * Starts true, so a user must tap the terms tick once before validation passes.
     */
    private boolean termsNotAccepted = true;
    /**
     * Path of the saved profile.jpg, or the uploaded Facebook link; empty means no photo, which
     * blocks validation.
     */
    private String localImagePath = "";
    /**
     * Replaced by the list from onCitiesLoaded.
     */
    private ArrayList<CitiesData> cities = new ArrayList<>();
    private CabApi registerPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ButterKnife bind must run right after inflation, because every @BindView field below
        // is null until then.
        View view = inflater.inflate(R.layout.sign_up_fragment_one, container, false);
        ButterKnife.bind(this, view);

        // The cast needs the host to be RegisterActivity; other screens hosting this fragment
        // would throw ClassCastException here.
        activity = (RegisterActivity) getActivity();

        activity.setupFacebookLogin(loginButton);
        navigator = ActivityNavigator.getInstance();
        registerPresenter = new CabApi();
        imagePath = getString(R.string.imagepath);
        // Order matters: fragment arguments first switch on edit mode, then an "is_edit_profile"
        // extra in the activity intent, when extras exist, overwrites that value; initFields later
        // sets it true again whenever arguments exist.
        if (getArguments() != null) {
            isEditProfile = true;
            isFromMainActivity = getArguments().getBoolean("isFromMainActivity", false);
        }
        if (activity.getIntent().getExtras() != null) {
            isEditProfile = activity.getIntent().getExtras().getBoolean("is_edit_profile", false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView so that the bound views, the activity and registerPresenter are
        // all set.
        initFields(savedInstanceState);
        setupTermsLinks();
    }


    /**
     * Downloads the Facebook picture on an I/O thread and returns to the main thread to show it
     * and start the upload. downloadFacebookPicture has already set imagePath to the saved file
     * before it emits, so the upload sends that file. Errors, such as a null current profile
     * thrown inside the emitter, end up in onError and are only logged.
     */
    public void loadFacebookPicture() {
        downloadFacebookPicture().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                mProfileImg.setImageBitmap(bitmap);
                uploadFacebookImage(imagePath);
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.logEvent("FB ", e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The progress bar and the imageUploading flag always change together, so the bar shows
     * exactly while validation would refuse to submit.
     */
    private void setLoading(boolean loading) {
        imageUploading = loading;
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the Graph API for the signed-in user's email only; the first and last names come from
     * the SDK's cached Profile. A fresh fbRequest is created on every response, so any link set
     * earlier is lost. If the profile is null, the Facebook session is logged out instead, which
     * lets the next tap start a new login.
     */
    public void fetchFacebookProfile(AccessToken accessToken) {
        loginButton.setVisibility(View.GONE);
        DialogManager2.INSTANCE.showGenericLoadingDialog(activity, getString(R.string.home_activity_loading));
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        DialogManager2.INSTANCE.dismissDialog();
                        btnFacebook.setVisibility(View.GONE);
                        AppUtils.logEvent("LoginActivity", response.toString());
                        Profile profile = Profile.getCurrentProfile();

                        fbRequest = new RegisterWithFbRequest();
                        if (profile != null) {
                            firstName = profile.getFirstName();
                            mNameEt.setText(firstName);
                            lastName = profile.getLastName();
                            mLNameEt.setText(lastName);
                            // A response without an email field throws JSONException here; the
                            // exception is printed, email keeps its previous value and the email
                            // box is left alone.
                            try {
                                email = object.getString("email");
                                fbRequest.setEmail(email);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (StringUtils.isNotEmpty(email)) {
                                mEmailEt.setText(email);
                            }
                            // Must follow the creation of fbRequest, because the upload callback
                            // started from loadFacebookPicture writes into it.
                            loadFacebookPicture();
                            loginButton.setVisibility(View.GONE);
                        } else {
                            AppUtils.logEvent("FB ", "facebook profile is null");
                            if (AppUtils.isFacebookLoggedIn()) {
                                LoginManager.getInstance().logOut();
                            }

                        }

                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Cold Observable: nothing runs until loadFacebookPicture subscribes, and then the body runs
     * on the I/O scheduler.
     */
    Observable<Bitmap> downloadFacebookPicture() {

        return Observable.create(new ObservableOnSubscribe<Bitmap>() {

            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // Asks for a 72x72 picture, which is then scaled up to 400x400 before saving.
                Uri imageUri = Profile.getCurrentProfile().getProfilePictureUri(72, 72);
                try {
                    URL src = new URL(imageUri.toString());
                    URLConnection connection = src.openConnection();
                    InputStream input = connection.getInputStream();
                    Bitmap picture = BitmapFactory.decodeStream(input);
                    // Writes to the same profile.jpg as the camera and gallery paths, so the
                    // latest source always replaces the previous file.
                    String filesDir = getActivity().getFilesDir().toString();
                    File profileImageFile = new File(filesDir, "profile.jpg");
                    Bitmap bitmap = Bitmap.createScaledBitmap(picture, 400, 400, true);

                    FileOutputStream out = new FileOutputStream(profileImageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    imagePath = profileImageFile.getAbsolutePath();
                    emitter.onNext(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Makes the terms and privacy phrases inside privacyPolicyTv tappable. Each span reads its URL
     * from the stored settings only when tapped, which is why initFields fetches the settings when
     * they are missing.
     */
    private void setupTermsLinks() {

        ClickableSpan termsSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                AppUtils.openUrlInChrome(activity, AppPreferences.getSettings().getSettings().getTerms());

            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                AppUtils.openUrlInChrome(activity, AppPreferences.getSettings().getSettings().getPrivacy());
            }
        };
        setClickableSpans(privacyPolicyTv, new String[]{
                getString(R.string.createprofilefragment_link_termcond_txt),
                getString(R.string.createprofilefragment_link_privpolicy_txt)
        }, new ClickableSpan[]{termsSpan, privacySpan});
    }

    /**
     * Spans each phrase at its first occurrence in the view's current text, pairing spanStrings[i]
     * with clickableSpans[i]. Every phrase must appear in the text: indexOf returns -1 otherwise,
     * and setSpan throws for a negative start. LinkMovementMethod is what routes taps to the
     * spans.
     */
    private void setClickableSpans(TextView text, String[] spanStrings, ClickableSpan[] clickableSpans) {
        Spannable sp = new SpannableString(text.getText());
        int startIndex;
        for (int i = 0; i < spanStrings.length; i++) {
            ClickableSpan span = clickableSpans[i];
            String spanString = spanStrings[i];
            startIndex = text.getText().toString().indexOf(spanString);
            sp.setSpan(span, startIndex, startIndex + spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(sp, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the GPS dialog appears or goes away after the user returns from
        // the location settings.
        checkConnectivity();
    }

    private void checkConnectivity() {
        if (!AppUtils.isLocationEnabled(activity)) {
            DialogManager.INSTANCE.showGpsDialog(activity);
        } else {
            DialogManager.INSTANCE.dismissGpsDialog();
        }
    }

    private void initFields(Bundle savedInst) {
        // Settings are fetched only when none are stored; the response is handled by
        // registerCallback.
        if(AppPreferences.getSettings().getSettings()==null){
            registerPresenter.fetchSettings(activity, registerCallback);
        }
        tvReferralCode.setSelected(true);
        mEmailEt.setOnTouchListener(emailTouchListener);
        if (getArguments() != null) {
            isEditProfile = true;
        }

        // Restores the first name saved under key "f"; a missing or empty value leaves the field
        // as inflated.
        if (savedInst != null && StringUtils.isNotEmpty(savedInst.getString("f"))) {
            mNameEt.setText(savedInst.getString("f", ""));
        }

        if (isEditProfile) {
            activity.enableEditMode();
            activity.setToolbarTitle("My Profile");
        }

        mPasswordEt.setOnTouchListener(passwordToggleListener);

        // Pre-fills the form from the stored user and disables the password field, since the
        // profile-update request sends no password.
        if (isFromMainActivity) {
            user = AppPreferences.getUser();
            mNameEt.setText(user.getFname());
            mEmailEt.setText(user.getEmail());
            mPasswordEt.setEnabled(false);
        }

        navigator.restartLocationService(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.rlProfilePic, R.id.btnFacebook, R.id.termConditionImageview, R.id.profile1_dob})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFacebook:
                // The storage permission is asked for under request code 112 before the Facebook
                // login starts; onRequestPermissionsResult repeats the click once it is granted.
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                } else {
                    // Taps the SDK LoginButton that the activity set up in onCreateView, so the
                    // visible button only triggers the hidden Facebook login.
                    loginButton.performClick();
                }
                break;
            case R.id.profile1_dob:
                showDatePicker();
                break;
            case R.id.rlProfilePic:
                showImagePicker();
                break;
            case R.id.termConditionImageview:
                toggleTermsAccepted();
                break;
            default:
                break;
        }
    }

    /**
     * Compares the typed birth date with today's UTC date, both parsed as year-month-day. Unpadded
     * text from the date picker, such as single-digit months, still parses. Text that fails to
     * parse counts as not under 18, so the age check passes in that case.
     */
    private boolean isUnder18(String value) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date birthDate = sdf.parse(value);
            Date today = sdf.parse(AppUtils.getCurrentUtcTime("yyyy-MM-dd"));
            int age = getAgeInYears(birthDate, today);
            if (age < 18) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Counts whole years by subtracting the years and removing one when this year's birthday has
     * not come yet. Example: born on June 15 in year Y, today is June 14 in year Y+18. The years
     * differ by 18, the months are equal and 15 > 14, so the result is 17. On June 15 it is 18.
     */
    public static int getAgeInYears(java.util.Date birthDate, java.util.Date now) {
        Calendar dob = toCalendar(birthDate);
        Calendar today = toCalendar(now);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (dob.get(Calendar.MONTH) > today.get(Calendar.MONTH)
                || (dob.get(Calendar.MONTH) == today.get(Calendar.MONTH) && dob.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Locale.US only picks the Gregorian calendar; fields are read in the device's default time
     * zone.
     */
    public static Calendar toCalendar(java.util.Date date) {
        Calendar instance = Calendar.getInstance(Locale.US);
        instance.setTime(date);
        return instance;
    }


    /**
     * Flips the acceptance flag and swaps the circle background; only the accepting branch sets
     * the tick image.
     */
    public void toggleTermsAccepted() {
        if (termsNotAccepted) {
            termConditionIv.setBackground(activity.getResources().getDrawable(R.drawable.background_circle_bg));
            termConditionIv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tick_white));
            termsNotAccepted = false;
        } else {
            termConditionIv.setBackground(activity.getResources().getDrawable(R.drawable.hollow_circle_bg));
            termsNotAccepted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and the request code is not, so a grant for any
        // request made by this fragment starts the Facebook login.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loginButton.performClick();
        }

    }

    /**
     * Offers camera, gallery and cancel actions; the last listener closes the sheet when the
     * dialog is dismissed. Passing this fragment lets the camera or gallery result come back to
     * onActivityResult below.
     */
    private void showImagePicker() {
        final ProfileActionSheet sheet = new ProfileActionSheet(getActivity());

        sheet.setActions(v -> {
            DialogManager2.INSTANCE.dismissDialog();
            AppUtils.launchCamera(this);
            sheet.onBackPressed();
        }, v -> {
            DialogManager2.INSTANCE.dismissDialog();
            AppUtils.pickImage(this);
            sheet.onBackPressed();
        }, v -> sheet.onBackPressed(), dialog -> sheet.onBackPressed());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including a plain cancel, shows the picture-not-selected
        // toast.
        if (resultCode == Activity.RESULT_OK) {
            String filesDir = getActivity().getFilesDir().toString();
            File profileImageFile = new File(filesDir, "profile.jpg");

            // image picked from the gallery
            if (requestCode == 22) {
                // The gallery image is scaled to 600x600, rotated by the angle read from the image
                // so it shows upright, saved as profile.jpg and then uploaded from that file. The
                // preview is loaded from the original URI, so it may differ from what was
                // uploaded.
                try {
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                    Uri uriImage = data.getData();
                    int degrees = AppUtils.getImageOrientation(getActivity(), uriImage);
                    System.out.println("file orietation: " + degrees);
                    Matrix matrix = new Matrix();
                    // A zero or negative angle leaves the matrix as identity, so createBitmap only
                    // copies the pixels.
                    if (degrees > 0) {
                        matrix.postRotate(degrees);
                    }

                    Bitmap unscaledBitmap = BitmapFactory.decodeStream(inputStream);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap, 600, 600, true);
                    Bitmap rotateBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, 600, 600, matrix, true);

                    FileOutputStream out = new FileOutputStream(profileImageFile);
                    rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    rotateBitmap.recycle();
                    if (inputStream != null)
                        inputStream.close();
                    out.close();
                    // Setting this before the upload finishes is enough for the photo check in
                    // validateInputs; imageUploading is what blocks submitting early.
                    localImagePath = profileImageFile.getAbsolutePath();

                    if (uriImage != null) {
                        Picasso.get().load(uriImage).placeholder(R.drawable.place_holder).into(mProfileImg);
                        uploadSelectedImage(localImagePath);
                    } else {
                        AppUtils.showToast(activity, getString(R.string.error_try_again));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, getString(R.string.error_try_again));
                }
            // photo taken with the camera
            } else if (requestCode == 23) {
                // The camera returns a small thumbnail in the "data" extra; it is scaled to
                // 400x400 and saved, and the unscaled thumbnail is shown in the preview.
                try {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90.0F);
                    Bitmap cameraBitmap = (Bitmap) data.getExtras().get("data");

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(cameraBitmap, 400, 400, true);
                    FileOutputStream out = new FileOutputStream(profileImageFile);
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    scaledBitmap.recycle();
                    localImagePath = profileImageFile.getAbsolutePath();

                    if (cameraBitmap != null) {
                        mProfileImg.setImageBitmap(cameraBitmap);
                        uploadSelectedImage(localImagePath);
                    } else {
                        AppUtils.showToast(activity, getString(R.string.error_try_again));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, getString(R.string.error_try_again));
                }
            }
        } else {
            AppUtils.showToast(activity, getString(R.string.error_picture_not_selected));
        }
    }


    /**
     * Does nothing unless the network check and validateInputs both pass. Edit mode from the main
     * screen copies the edited names and email into the stored user object and sends a profile
     * update. Otherwise a signed-in Facebook session with an fbRequest sends the Facebook
     * registration, and everything else sends the plain form registration. The loading dialog
     * shown here is dismissed by registerCallback.
     */
    public void submitRegistration() {
        if (AppUtils.isNetworkAvailable(activity, true) && validateInputs()) {
            DialogManager2.INSTANCE.showLoadingDialog(activity);
            if (isFromMainActivity) {
                clearFieldError(mNameEt);
                clearFieldError(mLNameEt);
                clearFieldError(mEmailEt);
                user.setFname(mNameEt.getText().toString());
                user.setLname(mLNameEt.getText().toString());
                user.setEmail(mEmailEt.getText().toString().trim());
                registerPresenter.updatePassengerProfile(activity, registerCallback, user.getFname(), user.getLname(),
                        user.getEmail(), user.getAddress(), user.getDateOfBirth(), user.getImg_id());
            } else {
                // The Facebook path sends the names and email from the Graph response, not the
                // edited text, while the PIN and referral code come from the form.
                if (AppUtils.isFacebookLoggedIn() && fbRequest != null) {
                    fbRequest.setFirstName(firstName);
                    fbRequest.setLastName(lastName);
                    fbRequest.setEmail(email);
                    fbRequest.setImageLink(profileImageLink);
                    fbRequest.setPinCode(mPasswordEt.getText().toString());
                    fbRequest.setReferalCode(mReferralCodeEt.getText().toString());
                    registerPresenter.registerWithFacebook(activity, fbRequest, registerCallback);
                } else {
                    registerPresenter.registerPassenger(activity, registerCallback,
                            mNameEt.getText().toString(), mLNameEt.getText().toString(), "",
                            mEmailEt.getText().toString().trim(), mPasswordEt.getText().toString(),
                            mAddressEt.getText().toString(),
                            true, mReferralCodeEt.getText().toString(), AppPreferences.getCountryCode(),profileImageLink,profile1_dob.getText().toString());
                }
            }
        }
    }


    /**
     * Uploads the downloaded Facebook picture and handles the returned link on the UI thread. A
     * non-empty link is stored both as profileImageLink and as localImagePath, which satisfies the
     * photo check in validateInputs. An empty link logs out of Facebook, so the user has to sign
     * in again.
     */
    private void uploadFacebookImage(String link) {
        setLoading(true);
        new ImageUploadTask(activity, link, new TimerCallback() {
            @Override
            public void onTimerFinished(String path) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        if (StringUtils.isNotEmpty(path)) {
                            AppUtils.logEvent("Image Path", path);
                            profileImageLink = path;
                        } else {
                            profileImageLink = "";
                            AppUtils.showToast(activity, getString(R.string.image_upload_error));
                        }
                        if (StringUtils.isNotEmpty(profileImageLink)) {
                            fbRequest.setFirstName(firstName);
                            fbRequest.setLastName(lastName);
                            fbRequest.setEmail(email);
                            fbRequest.setImageLink(profileImageLink);
                            localImagePath = profileImageLink;
                        } else {
                            setLoading(false);
                            AppUtils.showDebugMessage(activity, "Image Not Uploaded Please Try again");
                            LoginManager.getInstance().logOut();

                        }
                    }
                });

            }
        }
        ).execute();
    }

    /**
     * Uploads the saved camera or gallery photo. An empty returned link clears profileImageLink
     * and resets the preview to the placeholder, but localImagePath keeps the local file path, so
     * validation still sees a photo.
     */
    private void uploadSelectedImage(String link) {
        setLoading(true);
        new ImageUploadTask(activity, link, new TimerCallback() {
            @Override
            public void onTimerFinished(String path) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtils.isNotEmpty(path)) {
                            AppUtils.logEvent("Image Path", path);
                            profileImageLink = path;
                        } else {
                            profileImageLink = "";
                            mProfileImg.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.place_holder));
                            AppUtils.showToast(activity, getString(R.string.image_upload_error));
                        }
                    }
                });
                // Runs in the upload callback itself, not inside the posted Runnable, so the flag
                // may clear before the link handling above has run.
                setLoading(false);
            }
        }
        ).execute();
    }


    /**
     * Checks the fields in a fixed order and reports only the first failure, either as an error on
     * the field or as a toast, then returns false. First names need 2 to 15 characters and last
     * names 2 to 30, letters and spaces only: "Al" passes, "Jo3" fails. The PIN needs at least 6
     * characters, and the birth date must be set and show an age of 18 or more.
     */
    private boolean validateInputs() {
        if (StringUtils.isEmpty(mNameEt.getText().toString())) {
            showFieldError(mNameEt, getString(R.string.error_field_empty));
        } else if (mNameEt.getText().toString().length() < 2 || mNameEt.getText().toString().length() > 15) {
            showFieldError(mNameEt, getString(R.string.error_firstname_length));
        } else if (!mNameEt.getText().toString().matches("[a-zA-Z ]+")) {
            showFieldError(mNameEt, getString(R.string.name_alphabetic_error));
        } else if (StringUtils.isEmpty(mLNameEt.getText().toString())) {
            showFieldError(mLNameEt, getString(R.string.error_field_empty));
        } else if (mLNameEt.getText().toString().length() < 2 || mLNameEt.getText().toString().length() > 30) {
            showFieldError(mLNameEt, getString(R.string.error_name_length));
        } else if (!mLNameEt.getText().toString().matches("[a-zA-Z ]+")) {
            showFieldError(mLNameEt, getString(R.string.name_alphabetic_error));
        } else if (StringUtils.isEmpty(mEmailEt.getText().toString())) {
            showFieldError(mEmailEt, getString(R.string.error_field_empty));
        } else if (StringUtils.isNotEmpty(mEmailEt.getText().toString().trim()) && !AppUtils.isValidEmail(mEmailEt.getText().toString().trim())) {
            showFieldError(mEmailEt, getString(R.string.error_email_format));
        } else if (StringUtils.isEmpty(mPasswordEt.getText().toString())) {
            showFieldError(mPasswordEt, getString(R.string.error_field_empty));
        } else if (StringUtils.isEmpty(mPasswordEt.getText().toString()) || mPasswordEt.getText().toString().length() < 6) {
            showFieldError(mPasswordEt, getString(R.string.error_password_min_length));
        } else if(StringUtils.isEmpty(profile1_dob.getText().toString())){
            AppUtils.showToast(activity, getString(R.string.error_dob_empty));
        } else if(isUnder18(profile1_dob.getText().toString())){
            AppUtils.showToast(activity, getString(R.string.error_dob));
        }  else if (StringUtils.isEmpty(mAddressEt.getText().toString())) {
            showFieldError(mAddressEt, getString(R.string.error_field_empty));
        } else if (StringUtils.isEmpty(localImagePath)) {
            AppUtils.showToast(activity, getString(R.string.upload_image));
        } else if (termsNotAccepted) {
            AppUtils.showToast(activity, getString(R.string.error_accept_toc));
        } else if (isEditProfile) {
            return true;
        } else if (imageUploading) {
            AppUtils.showToast(activity, "Please Wait Image is Uploading");
        } else {
            return true;
        }
        return false;
    }


    /**
     * Focus moves to the field so that its error popup is visible.
     */
    private void showFieldError(FontEditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
    }

    private void clearFieldError(FontEditText editText) {
        editText.setError("");
        editText.clearFocus();
    }

    private View.OnTouchListener emailTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getId();
            return false;
        }
    };

    // Toggles password visibility when the trailing eye icon is tapped.
    private View.OnTouchListener passwordToggleListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (mPasswordEt.getRight() - mPasswordEt.getCompoundDrawables()[2].getBounds().width())) {
                    if (passwordVisible) {
                        passwordVisible = false;
                        mPasswordEt.setTransformationMethod(new PasswordTransformationMethod());
                        mPasswordEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.eye_unselect, 0);
                    } else {
                        passwordVisible = true;
                        mPasswordEt.setTransformationMethod(null);
                        mPasswordEt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                AppUtils.getBackgroundTintedDrawable(activity, R.drawable.eye_select), null);
                    }
                    mPasswordEt.requestFocus();
                    mPasswordEt.setSelection(mPasswordEt.getText().length());
                    return true;
                }
            }
            return false;
        }
    };


    /**
     * Receives every CabApi result used by this screen. The results are handled on the UI thread
     * because they may arrive on another thread, and each one dismisses the loading dialog first.
     */
    private ApiCallback registerCallback = new ApiCallbackAdapter() {

        @Override
        public void onRegistered(RegisterResponse registerResponse) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    VehicleListResponse vehicleListResponse = new VehicleListResponse();
                    vehicleListResponse.setData(registerResponse.getVehicle_data());
                    if (vehicleListResponse.getData() != null)
                        Collections.sort(vehicleListResponse.getData(), VehicleListData.SortOrder);
                    AppPreferences.saveVehicleList(vehicleListResponse);
                    registerResponse.getUser().setDateOfBirth(profile1_dob.getText().toString());
                    AppPreferences.saveUser(registerResponse.getUser());
                    AppPreferences.setLoggedIn(true);
                    AppPreferences.setPhoneNumberVerified(false);
                    try {
                        JSONObject signUpTimeObj = new JSONObject();
                        signUpTimeObj.put("id", registerResponse.getUser().get_id());
                        signUpTimeObj.put("name", registerResponse.getUser().getFname());
                        signUpTimeObj.put("phone", registerResponse.getUser().getPhone());
                        signUpTimeObj.put("referrer", AppPreferences.getInstallReferrer());
                        signUpTimeObj.put("email", registerResponse.getUser().getEmail());
                        signUpTimeObj.put("signup-time", AppUtils.getCurrentDisplayTime());
                        signUpTimeObj.put("Location", AppUtils.getLatLngString(activity));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    navigator.openMainFromLogin(activity, true);
                    activity.finish();
                }
            });
        }

        @Override
        public void onSuccess(String jsonResponse) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                }
            });
        }

        @Override
        public void onProfileUpdated(UpdateProfileResponse response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    // The edited name and email are stored once the server has taken them.
                    if (response.isSuccess()) {
                        AppPreferences.saveUser(user);
                    }
                    AppUtils.showToast(activity, response.getMessage());
                }
            });
        }

        @Override
        public void onCitiesLoaded(GetCitiesResponse response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    cities = response.getData();

                }
            });
        }

        // Any failure also ends the Facebook session, so a retry of the Facebook path has to go
        // through login again.
        @Override
        public void onFailure(String reason) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager2.INSTANCE.dismissDialog();
                    LoginManager.getInstance().logOut();
                    AppUtils.showToast(activity, reason);
                }
            });
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Writes the chosen date as year-month-day, adding one to the zero-based month from DatePicker
     * and without zero padding: June 5 of year Y becomes "Y-6-5". isUnder18 parses that same text.
     */
    private void showDatePicker() {
        DialogManager2.INSTANCE.showDatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                profile1_dob.setText((year) + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, (AppUtils.getMonth() - 1), AppUtils.getDayOfMonth(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager2.INSTANCE.dismissDialog();
            }
        });

    }


}
