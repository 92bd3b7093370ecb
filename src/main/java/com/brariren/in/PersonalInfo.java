/*
 * Collects a customer's personal and delivery details on one screen, checks them, and sends them
 * with the cart items to remote web services. onCreate wires the views, fills the fields from the
 * app-wide GlobalClass profile when a first name is stored, and looks up a saved profile by phone
 * number whenever the phone field loses focus (CheckUser). The date and time labels open picker
 * dialogs through showDialog and onCreateDialog, and the dialog listeners check and format each
 * choice. Saving runs the field checks, then Persona_Info: it posts each cart item, stores the
 * returned order ID in GlobalClass, sends the personal details, and on success opens
 * UploadPrescription. Both background tasks share the pDialog field and the jsonParser.
 */
package com.brariren.in;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfo extends Activity {

    /**
     * Current time read in onCreate; hour and min are the starting values of the time dialog and
     * are never updated afterwards.
     */
    private Calendar cal;
    private int hour;
    private int min;
    /**
     * Today's date, captured once in onCreate; the date listener rejects any pick earlier than
     * this.
     */
    private int day;
    private int month;
    private int year;
    /**
     * Currently chosen date, starting as today; the date listener overwrites it on every pick,
     * including one it then rejects as past, and the date dialog reopens at this value.
     */
    private int day1;
    private int month1;
    private int year1;
    private TextView tvTime;
    private TextView tvDisplayDate;
    String Gtotalo;
    String Comments;
    Button btnSubmit;
    TextView tv_upload_prescription, tv_phone_number_astrick, tv_first_name_astrick, tv_email_astrick, tv_address_astrick, tv_city_astrick, tv_pincode_astrick, tv_dob1;
    TextView tv_validphonenumber_astrick, tv_validemail_astrick, tv_validpincode_astrick;
    /**
     * Cart items from the "arraylist" intent extra, or null if the extra is absent; each map must
     * carry entity_id, Med_desc, Med_price_prunt, Med_Name and Med_qnt for Persona_Info.
     */
    ArrayList<HashMap<String, String>> arl;
    ImageView viewImage;
    CheckBox cbxiagree;
    Button btn_upload_prescription;
    private static final int SELECT_FILE1 = 1;
    EditText et_chhota, et_comments, txtFirstName, txtlastName, txtAddress, txtCity, txtPinCode, txtPhnNo, txtEmail, et_phone_number_alternate, et_phone_number_new, et_middle_name;
    GlobalClass globalVariable;
    JSONObject json2;
    private ProgressDialog pDialog;
    /**
     * One parser shared by both background tasks.
     */
    JSONParser jsonParser = new JSONParser();
    JSONArray upcomingArray = null;
    JSONObject upcomingObject = null;
    /**
     * Endpoint that receives the personal details; its root.status decides whether Persona_Info
     * moves on to UploadPrescription.
     */
    String strURL = "http://www.orders-api.example/rxwebservice/saveuserinfo_canceled.php";
    /**
     * Written by Persona_Info on its background thread and read in its onPostExecute; both start
     * empty, so a failed exchange leaves the screen where it is.
     */
    String strStatus = "", strOrder_ID = "";
    private Uri fileUri;
    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int GALLERY_IMAGE_REQUEST_CODE = 200;
    private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
    /**
     * Endpoint called once per cart item, or once with placeholder values when the cart is empty.
     */
    private static final String ORDER_URL = "http://www.orders-api.example/rxwebservice/insert_order_canceled.php";
    private DatePicker dpResult;
    private TimePicker tpResult;
    String selectedPath1 = "NONE";
    String sp = "";
    static String strImgName = "0";
    String SetImgFlag = "";
    String strAlternate = "";

    /**
     * Dialog IDs passed to showDialog and matched in onCreateDialog.
     */
    final int DATE_DIALOG_ID = 999;
    final int TIME_DIALOG_ID = 777;

    String otherPreferences = "", middleName = "", dod = "", tod = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info);


        tv_phone_number_astrick = (TextView) findViewById(R.id.tv_phone_number_astrick);
        tv_first_name_astrick = (TextView) findViewById(R.id.tv_first_name_astrick);
        tv_email_astrick = (TextView) findViewById(R.id.tv_email_astrick);
        tv_address_astrick = (TextView) findViewById(R.id.tv_address_astrick);
        tv_city_astrick = (TextView) findViewById(R.id.tv_city_astrick);
        tv_pincode_astrick = (TextView) findViewById(R.id.tv_pincode_astrick);

        tv_validphonenumber_astrick = (TextView) findViewById(R.id.tv_validphonenumber_astrick);
        tv_validemail_astrick = (TextView) findViewById(R.id.tv_validemail_astrick);
        tv_validpincode_astrick = (TextView) findViewById(R.id.tv_validpincode_astrick);
        et_comments = (EditText) findViewById(R.id.et_comments);


        et_chhota = (EditText) findViewById(R.id.et_chhota);
        // One calendar reading seeds both the lower bound (year/month/day) and the chosen date
        // (year1/month1/day1), so both start as today.
        Calendar c = Calendar.getInstance();
        year1 = c.get(Calendar.YEAR);
        month1 = c.get(Calendar.MONTH);
        day1 = c.get(Calendar.DAY_OF_MONTH);

        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);


        // setCurrentDateOnView assigns tvDisplayDate, so it must run before addListenerOnButton
        // attaches a listener to it and before dod is read below.
        setCurrentDateOnView();
        addListenerOnButton();

        cal = Calendar.getInstance();
        hour = cal.get(Calendar.HOUR_OF_DAY);
        min = cal.get(Calendar.MINUTE);

        tvTime = (TextView) findViewById(R.id.tv_time_picker);

        setCurrentTimeOnView();
        // Needs tvTime assigned, which the two lines above ensure.
        addListenerOnImageButton();

        // Unchecked cast of the serialized extra; a missing extra gives null, which Persona_Info
        // handles with its placeholder branch.
        arl = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("arraylist");

        btn_upload_prescription = (Button) findViewById(R.id.btn_upload_prescription);
        viewImage = (ImageView) findViewById(R.id.iv_upload_prescription);
        tv_upload_prescription = (TextView) findViewById(R.id.tv_upload_prescription);

        // The cast works only if the app's application object is a GlobalClass.
        globalVariable = (GlobalClass) getApplicationContext();

        txtFirstName = (EditText) findViewById(R.id.et_first_name);
        txtlastName = (EditText) findViewById(R.id.et_last_name);
        txtAddress = (EditText) findViewById(R.id.et_address);
        txtCity = (EditText) findViewById(R.id.et_city);
        txtPinCode = (EditText) findViewById(R.id.et_pincode);
        txtPhnNo = (EditText) findViewById(R.id.et_phone_number);
        txtEmail = (EditText) findViewById(R.id.et_email);
        et_middle_name = (EditText) findViewById(R.id.et_middle_name);


        // Read once at creation, so this holds only what the field shows now; submission reads the
        // EditText again instead.
        middleName = et_middle_name.getText().toString();

        // Both labels were just set by the two setCurrent...OnView calls, so dod and tod hold the
        // placeholder texts.
        dod = tvDisplayDate.getText().toString();
        tod = tvTime.getText().toString();


        // Leaving the phone field starts a profile lookup for the typed number; CheckUser then
        // fills or clears the other fields.
        txtPhnNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Set before execute because CheckUser reads this field on its background
                    // thread.
                    phnNoNew = txtPhnNo.getText().toString();
                    new CheckUser().execute();
                }
            }
        });

        cbxiagree = (CheckBox) findViewById(R.id.cbxiagree);

        cbxiagree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // A stored first name means a known profile: the fields are filled from GlobalClass, and
        // phone and email are locked, so the phone field cannot take focus and start a lookup.
        if (!globalVariable.getFirstName().equals("")) {
            FillPersonaInfo();

            txtPhnNo.setFocusable(false);
            txtPhnNo.setFocusableInTouchMode(false);
            txtPhnNo.setClickable(false);
            txtEmail.setFocusable(false);
            txtEmail.setFocusableInTouchMode(false);
            txtEmail.setClickable(false);

        }

        btnSubmit = (Button) findViewById(R.id.btn_save);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Saved in a field because Persona_Info sends it later as other_preferences.
                    Comments = et_comments.getText().toString().trim();
                    // Each else branch resets this to true, so after the chain it reflects only
                    // the last check, email format; toastMsg keeps every failure. Example: first
                    // name empty, rest valid, gives validControl true but toastMsg "First Name ,
                    // ", so the toast still shows.
                    Boolean validControl = true;
                    String toastMsg = "";
                    if (validControl)
                    {
                        if(txtFirstName.getText().toString().equals(""))
                        {
                            toastMsg = toastMsg + "First Name , ";
                            validControl = false;
                            tv_first_name_astrick.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            validControl = true;
                            tv_first_name_astrick.setVisibility(View.GONE);
                        }
                        if(txtAddress.getText().toString().equals(""))
                        {
                            toastMsg = toastMsg + "Address , ";
                            validControl = false;
                            tv_address_astrick.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            validControl = true;
                            tv_address_astrick.setVisibility(View.GONE);
                        }
                        if(txtCity.getText().toString().equals(""))
                        {
                            toastMsg = toastMsg + "City , ";
                            validControl = false;
                            tv_city_astrick.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            validControl = true;
                            tv_city_astrick.setVisibility(View.GONE);
                        }
                        if(txtPinCode.getText().toString().equals(""))
                        {
                            toastMsg = toastMsg + "Pin Code , ";
                            validControl = false;
                            tv_pincode_astrick.setText("Valid Pincode required*");
                            tv_pincode_astrick.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            validControl = true;
                            tv_pincode_astrick.setVisibility(View.GONE);
                        }
                        // The trimmed pin code must be exactly 6 characters. An empty field was
                        // already listed above, so it only shows the marker here; "5600" adds
                        // "valid Pin code , ".
                        if(!(txtPinCode.getText().toString().trim().length() == 6))
                        {
                            if (txtPinCode.getText().length() != 0)
                            {
                                toastMsg = toastMsg + "valid Pin code , ";
                            }

                            validControl = false;
                            tv_pincode_astrick.setText("Valid Pincode required*");
                            tv_pincode_astrick.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            validControl = true;
                            tv_pincode_astrick.setVisibility(View.GONE);
                        }
                        if(txtPhnNo.getText().toString().equals(""))
                        {
                            toastMsg = toastMsg + "Phone No. , ";
                            validControl = false;
                            tv_phone_number_astrick.setText("Valid Mobile Number Required*");
                            tv_phone_number_astrick.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            validControl = true;
                            tv_phone_number_astrick.setVisibility(View.GONE);
                        }
                        // Only the trimmed length is checked, exactly 10 characters; an empty
                        // field is not listed twice, as with the pin code.
                        if(!(txtPhnNo.getText().toString().trim().length() == 10))
                        {
                            if (txtPhnNo.getText().length() != 0)
                            {
                                toastMsg = toastMsg + "valid Phone No. , ";
                            }

                            validControl = false;
                            tv_phone_number_astrick.setText("Valid Mobile Number Required*");
                            tv_phone_number_astrick.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            validControl = true;
                            tv_phone_number_astrick.setVisibility(View.GONE);
                        }
                        if(txtEmail.getText().toString().equals(""))
                        {
                            toastMsg = toastMsg + "Email ID , ";
                            validControl = false;
                            tv_email_astrick.setText("Valid Email Id Required*");
                            tv_email_astrick.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            validControl = true;
                            tv_email_astrick.setVisibility(View.GONE);
                        }
                        // Empty email is already listed above; non-empty text that fails the
                        // pattern adds "valid Email ID , ".
                        if(!(isValidEmail(txtEmail.getText().toString())))
                        {
                            if (txtEmail.getText().length() != 0)
                            {
                                toastMsg = toastMsg + "valid Email ID , ";
                            }

                            validControl = false;
                            tv_email_astrick.setText("Valid Email Id Required*");
                            tv_email_astrick.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            validControl = true;
                            tv_email_astrick.setVisibility(View.GONE);
                        }


                    }


                    // every failed check above appends to toastMsg
                    if(!(validControl) || !toastMsg.equals(""))
                    {
                        // Lists every failed field, e.g. "Please Enter First Name , City , ".
                        Toast.makeText(getApplicationContext(), "Please Enter " + toastMsg, Toast.LENGTH_LONG).show();
                    }else{
                        if (isNetworkConnected()) {

                            // Names are stored in GlobalClass before the terms check, so they are
                            // kept even when the submission stops at the checkbox.
                            globalVariable.setaFirstName(txtFirstName.getText().toString());
                            globalVariable.SetLastName(txtlastName.getText().toString());
                            if (!cbxiagree.isChecked()) {
                                Toast.makeText(getApplicationContext(), "Please read and agree to our terms and conditions.", Toast.LENGTH_LONG).show();
                            } else {

                                // Runs only after all checks pass, a network is present and the
                                // terms box is ticked.
                                new Persona_Info().execute();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Internet Unreachable", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception Ex) {
                    // Any exception in the click handler is shown to the user as a toast rather
                    // than crashing the screen.
                    Toast.makeText(getApplicationContext(), Ex.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Null is rejected; otherwise the whole text must match Android's built-in email pattern, not
     * just part of it.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Assigns tvDisplayDate, shows the placeholder and sets the inline picker to the chosen date,
     * which starts as today.
     */
    public void setCurrentDateOnView() {

        tvDisplayDate = (TextView) findViewById(R.id.tv_dob_data);
        dpResult = (DatePicker) findViewById(R.id.dpResult);
        tvDisplayDate.setText("DD/MM/YYYY");
        // set current date into datepicker
        dpResult.init(year1, month1, day1, null);
    }

    /**
     * Tapping the date label opens the dialog built in onCreateDialog for DATE_DIALOG_ID.
     */
    public void addListenerOnButton() {


        tvDisplayDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialog(DATE_DIALOG_ID);

            }

        });

    }

    /**
     * Receives the date dialog's result; only today or a later date is shown and sent.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Stored before the check below, so a rejected date still becomes the dialog's next
            // starting value.
            year1 = selectedYear;
            month1 = selectedMonth;
            day1 = selectedDay;

            System.out.println("year: " + year + " month: " + month + " day: " + day);

            System.out.println("year1: " + year1 + " month1: " + month1 + " day1: " + day1);

            // GregorianCalendar takes zero-based months, matching what the picker delivers, so no
            // adjustment is needed for the comparison.
            Calendar selectedDate1 = new GregorianCalendar(year, month, day);
            Calendar selectedDate2 = new GregorianCalendar(year1, month1, day1);

            int diffDate = selectedDate2.compareTo(selectedDate1);


            // compareTo is negative only when the pick is earlier than today; today itself is
            // accepted. An accepted pick is shown as day/month+1/year with a trailing space, e.g.
            // month index 2, day 5 gives "5/3/<year> ", trimmed later when sent.
            if (diffDate < 0) {
                Toast.makeText(getApplicationContext(), "Please Select Valid Date.", Toast.LENGTH_LONG).show();

            } else {


                // set selected date into textview
                tvDisplayDate.setText(new StringBuilder().append(day1)
                        .append("/").append(month1 + 1).append("/").append(year1)
                        .append(" "));


                // set selected date into datepicker also
                et_chhota.requestFocus();
                // Keeps the inline picker in step with the label.
                dpResult.init(year1, month1, day1, null);
            }
        }
    };


    // Time picker


    public void setCurrentTimeOnView() {

        // Assigns tvTime again and sets its placeholder, the text sent as tod if no time is
        // picked.
        tvTime = (TextView) findViewById(R.id.tv_time_picker);
        tpResult = (TimePicker) findViewById(R.id.tpResult);
        tvTime.setText("Set your preferred time");
    }

    /**
     * Tapping the time label opens the dialog built in onCreateDialog for TIME_DIALOG_ID.
     */
    public void addListenerOnImageButton() {

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialog(TIME_DIALOG_ID);

            }

        });

    }

    /**
     * Receives the time dialog's result, warns when it lies outside the 09:00–18:00 window, and
     * shows it in 12-hour form.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        // when dialog box is closed, below method will be called.
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {


            // This local hides the hour field, which stays at its onCreate value.
            int hour = selectedHour;
            int mint = selectedMinute;

            try {
                // All three times are parsed with the same pattern onto the same base day, so
                // comparing them compares only the time of day.
                String windowStartText = "09:00:00";
                SimpleDateFormat sdfs2 = new SimpleDateFormat("HH:mm:ss");
                Date d2 = sdfs2.parse(windowStartText);
                Calendar windowStart = Calendar.getInstance();
                windowStart.setTime(d2);
                String windowEndText = "18:00:00";
                SimpleDateFormat sdfs3 = new SimpleDateFormat("HH:mm:ss");
                Date d3 = sdfs3.parse(windowEndText);
                Calendar windowEnd = Calendar.getInstance();
                windowEnd.setTime(d3);
                // Not zero-padded, e.g. 9 and 5 give "9:5:00"; parsing still reads it as 09:05
                // because the colons separate the fields.
                String selectedTimeText = hour + ":" + mint + ":00";

                SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm:ss");
                Date d = sdfs.parse(selectedTimeText);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d);


                Date x = calendar.getTime();
                // outside the 09:00 - 18:00 window
                if (!x.after(windowStart.getTime()) || !x.before(windowEnd.getTime())) {
                    Toast.makeText(getApplicationContext(), "Your Delivery will be made only after 11 o'clock in the tomorrow morning.", Toast.LENGTH_LONG).show();

                }


            } catch (ParseException e) {
                // SimpleDateFormat.parse throws java.text.ParseException; both types are caught
                // and only logged, and the display below still runs.
                e.printStackTrace();
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }

            // Converts to 12-hour form: 13 gives 1 PM, 12 gives 12 PM, 0 gives 12 AM. Minutes are
            // not padded, so 14:05 shows as "2 : 5PM".
            String am_pm;
            if (selectedHour >= 12) {
                selectedHour = selectedHour - 12;
                am_pm = "PM";
            } else {
                am_pm = "AM";
            }
            if (selectedHour == 0)
                selectedHour = 12;


// set selected time into textview
            tvTime.setText(new StringBuilder().append(selectedHour)
                    .append(" : ").append(selectedMinute).append(am_pm));


            // Moves focus to et_chhota after a pick.
            et_chhota.requestFocus();


        }
    };

    /**
     * Builds the dialogs that showDialog asks for by ID.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // The date dialog opens at the chosen date: today at first, then the most recent pick.
            case DATE_DIALOG_ID:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListener, year1, month1,
                        day1);
            // The time dialog opens at the time captured in onCreate, in 12-hour mode
            // (is24HourView is false).
            case TIME_DIALOG_ID:

                // set time picker as current time

                return new TimePickerDialog(this, timePickerListener, hour, min, false);

        }
        // Any other ID gets no dialog.
        return null;
    }


    /**
     * Reports a connection whenever the system returns any active network info.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else
            return true;
    }

    // this person information

    private void FillPersonaInfo() {
        // Copies the stored GlobalClass profile into the form; the phone and email shown here are
        // then locked by onCreate.
        txtFirstName.setText(globalVariable.getFirstName());
        et_middle_name.setText(globalVariable.getMiddleName());
        txtlastName.setText(globalVariable.getLastName());
        txtAddress.setText(globalVariable.getAddress());
        txtCity.setText(globalVariable.getCity());
        txtEmail.setText(globalVariable.getEmail());
        txtPinCode.setText(globalVariable.getPinCode());
        txtPhnNo.setText(globalVariable.getPhnNo());
    }


    /**
     * Sends the order and personal details in the background, then opens UploadPrescription if the
     * server accepts them.
     */
    class Persona_Info extends AsyncTask<String, String, String> {

        /**
         * A non-cancelable progress dialog, stored in the pDialog field that CheckUser also uses,
         * blocks input while the requests run.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PersonalInfo.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
            try {

                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                JSONObject json = null;
                // Sends one request per cart item, each with the same Order_ID (the trimmed phone
                // text) and the GlobalClass grand total as Tot_Price.
                if (arl != null && !arl.isEmpty()) {
                    for (int i = 0; i < arl.size(); i++) {

                        params.add(new BasicNameValuePair("temp_id", "NULL"));

                        params.add(new BasicNameValuePair("Order_ID", txtPhnNo.getText().toString().trim()));
                        params.add(new BasicNameValuePair("entity_id", arl.get(i).get("entity_id").toString()));
                        params.add(new BasicNameValuePair("Med_desc", arl.get(i).get("Med_desc").toString()));
                        // The price sent is taken from the item's Med_price_prunt entry.
                        params.add(new BasicNameValuePair("Med_price", arl.get(i).get("Med_price_prunt").toString()));
                        params.add(new BasicNameValuePair("Med_Name", arl.get(i).get("Med_Name").toString()));
                        params.add(new BasicNameValuePair("Med_qnt", arl.get(i).get("Med_qnt").toString()));
                        params.add(new BasicNameValuePair("Tot_Price", globalVariable.getGrandTotal()));

                        // json is overwritten on each pass, so only the last item's response is
                        // read below.
                        json = jsonParser.makeHttpRequest(
                                ORDER_URL, "GET",
                                params);

                        // Cleared so the next item's request does not carry this item's pairs.
                        params.clear();

                    }
                } else {
                    // With no cart items, one request is sent with literal "NULL" strings and a
                    // price of "0".
                    params.add(new BasicNameValuePair("temp_id", "NULL"));
                    params.add(new BasicNameValuePair("Order_ID", txtPhnNo.getText().toString().trim()));
                    params.add(new BasicNameValuePair("Med_price", "0"));
                    params.add(new BasicNameValuePair("Med_Name", "NULL"));
                    params.add(new BasicNameValuePair("entity_id", "NULL"));
                    params.add(new BasicNameValuePair("Med_qnt", "NULL"));
                    params.add(new BasicNameValuePair("Tot_Price", "NULL"));

                    json = jsonParser.makeHttpRequest(
                            ORDER_URL, "GET",
                            params);

                }


                // Expects root.details[0].Order_ID in the response; a JSONException jumps to the
                // catch below and leaves strOrder_ID unchanged.
                upcomingObject = json.getJSONObject("root");
                upcomingArray = upcomingObject
                        .getJSONArray("details");

                JSONObject c = upcomingArray.getJSONObject(0);
                strOrder_ID = c.getString("Order_ID");

                // Same application object as the field; this local hides it inside the task.
                GlobalClass globalVariable = (GlobalClass) getApplicationContext();

                globalVariable.SetaOrderId(strOrder_ID);

                // Building Parameters

                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                // The order_id sent here is the trimmed phone number, the same value used as
                // Order_ID above.
                params1.add(new BasicNameValuePair("order_id", txtPhnNo.getText().toString().trim()));
                params1.add(new BasicNameValuePair("first_name", txtFirstName.getText().toString().trim()));
                params1.add(new BasicNameValuePair("middle_name", et_middle_name.getText().toString().trim()));
                params1.add(new BasicNameValuePair("last_name", txtlastName.getText().toString().trim()));
                params1.add(new BasicNameValuePair("address", txtAddress.getText().toString().trim()));
                params1.add(new BasicNameValuePair("city", txtCity.getText().toString().trim()));
                params1.add(new BasicNameValuePair("pincode", txtPinCode.getText().toString().trim()));
                params1.add(new BasicNameValuePair("phn_no", txtPhnNo.getText().toString().trim()));
                params1.add(new BasicNameValuePair("email_id", txtEmail.getText().toString().trim()));

                // Trimmed label texts; if nothing was picked, the placeholder texts are sent.
                params1.add(new BasicNameValuePair("dod", tvDisplayDate.getText().toString().trim()));
                params1.add(new BasicNameValuePair("tod", tvTime.getText().toString().trim()));
                params1.add(new BasicNameValuePair("other_preferences", Comments));

                // Image name stored in GlobalClass.
                params1.add(new BasicNameValuePair("imgname", globalVariable.getimgName()));

                JSONObject json1 = jsonParser.makeHttpRequest(strURL, "GET", params1);
                upcomingObject = json1.getJSONObject("root");

                // onPostExecute checks this status together with strOrder_ID.
                strStatus = upcomingObject.getString("status");


            }


            catch (JSONException e) {
                // Only JSON errors are caught; strStatus keeps its earlier value, so an error
                // before this point blocks navigation.
                e.printStackTrace();
            }

            // The result is not used; onPostExecute reads strStatus and strOrder_ID instead.
            return null;
        }

        /**
         * Runs on the UI thread, so runOnUiThread runs the block at once. The status needs only to
         * contain "true", and the order ID must be non-empty.
         */
        protected void onPostExecute(String file_url) {
            runOnUiThread(new Runnable() {
                public void run() {

                    if (strStatus.contains("true") && !strOrder_ID.equals("")) {

                        pDialog.dismiss();
                        // Passes the cart and every form value to UploadPrescription, with request
                        // code 500.
                        Intent i = new Intent(getApplicationContext(), UploadPrescription.class);
                        i.putExtra("arraylist", arl);
                        i.putExtra("first_name", txtFirstName.getText().toString().trim());
                        i.putExtra("middle_name", et_middle_name.getText().toString().trim());
                        i.putExtra("last_name", txtlastName.getText().toString().trim());
                        i.putExtra("address", txtAddress.getText().toString().trim());
                        i.putExtra("city", txtCity.getText().toString().trim());
                        i.putExtra("pincode", txtPinCode.getText().toString().trim());
                        i.putExtra("phn_no", txtPhnNo.getText().toString().trim());
                        i.putExtra("email_id", txtEmail.getText().toString().trim());

                        i.putExtra("dod", tvDisplayDate.getText().toString().trim());
                        i.putExtra("tod", tvTime.getText().toString().trim());
                        i.putExtra("other_preferences", Comments);


                        startActivityForResult(i, 500);
                    }
                }
            });


            // Runs whether or not the screen moved on, so the progress dialog never stays open.
            pDialog.dismiss();
        }

    }

    JSONObject upcomingObject2 = null;
    JSONArray upcomingArray2 = null;

    /**
     * Lookup endpoint that returns a saved profile for a mobile number.
     */
    private static final String strUrlNew = "http://www.orders-api.example/rxwebservice/userinfo.php";
    String phnNoNew;
    HttpEntity resEntity;
    String status;
    /**
     * Filled by CheckUser on its background thread and copied into the form in its onPostExecute.
     */
    String first_name = "", middle_name = "", last_name = "", address = "", city = "", pincode = "", phn_no = "", email_id = "";

    /**
     * Looks up a saved profile for the phone number last left in the phone field and fills or
     * clears the other fields.
     */
    class CheckUser extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shares the pDialog field with Persona_Info; each dismiss acts on the dialog assigned
            // last.
            pDialog = new ProgressDialog(PersonalInfo.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            // Sends the number captured when the phone field lost focus.
            params1.add(new BasicNameValuePair("mob", phnNoNew));

            System.out.println("phnNoNew " + phnNoNew);

            Log.d("phnNoNew: ", phnNoNew);

            json2 = jsonParser.makeHttpRequest(strUrlNew, "GET", params1);
            Log.d("Inbox JSON: ", json2.toString());

            try {

                upcomingObject2 = json2.getJSONObject("root");
                System.out.println("Server Response upcomingObject : " + upcomingObject2);
                // status is read before details; a missing details array or record throws, and the
                // catch sets status to "false".
                status = upcomingObject2.getString("status");
                upcomingArray2 = upcomingObject2
                        .getJSONArray("details");


                System.out.println("upcomingArray2.length(): " + upcomingArray2.length());

                // Only the first record is used.
                JSONObject c = upcomingArray2.getJSONObject(0);

                first_name = c.getString("first_name");
                middle_name = c.getString("middle_name");
                last_name = c.getString("last_name");
                address = c.getString("address");
                city = c.getString("city");
                pincode = c.getString("pincode");
                phn_no = c.getString("phn_no");
                email_id = c.getString("email_id");


            } catch (JSONException e) {
                e.printStackTrace();
                // Makes onPostExecute clear the fields when the response cannot be read.
                status = "false";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            runOnUiThread(new Runnable() {
                public void run() {

                    // Only an exact "true" fills the form; the phone field itself is left as typed
                    // in both branches.
                    if (status.equals("true")) {


                        txtFirstName.setText(first_name);
                        et_middle_name.setText(middle_name);
                        txtlastName.setText(last_name);
                        txtAddress.setText(address);
                        txtCity.setText(city);
                        txtPinCode.setText(pincode);
                        txtEmail.setText(email_id);


                    } else {

                        // Clearing stops data from an earlier lookup staying on screen for a
                        // different number.
                        txtFirstName.setText("");
                        et_middle_name.setText("");
                        txtlastName.setText("");
                        txtAddress.setText("");
                        txtCity.setText("");
                        txtPinCode.setText("");
                        txtEmail.setText("");

                    }

                }
            });


            // Always closes the progress dialog after the fields are updated.
            pDialog.dismiss();

        }
    }


}
