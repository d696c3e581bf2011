/*
 * Runs the main form. The user enters an identity number and a four-character postal code and
 * picks one reason, and a button then opens the device's SMS app with a prefilled message to a
 * fixed short number. onViewCreated wires the views and compares today's date with two fixed
 * cutoffs to decide which reason options are shown and how two of them are worded. The options
 * menu either goes to the information screen or opens a language dialog, which stores the choice
 * in MainActivity's shared preferences and recreates the activity when the language changes. The
 * two logo images open external pages, as on the information screen.
 */
package com.norsalor.movesafe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainScreen extends Fragment {

    private ImageView imgPegasos, imgNIPD;
    private TextView txtIdentityNo, txtPostalCode;
    /**
     * Group of reason buttons; the tag of the checked button becomes the first word of the SMS.
     */
    private RadioGroup radioGroup;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Enables onOptionsItemSelected for the menu items handled below.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.main_screen, container, false);
    }

    private void showRadioButtonDialog() {
        final CharSequence[] items={ getString(R.string.English), getString(R.string.Greek)};
        //get lang from device to set it as default;
        String lang_device = Locale.getDefault().getLanguage();
        //get lang from storage if set
        String lang = MainActivity.sharedpreferences.getString("lang", lang_device);
        // Index into items: only "el" selects Greek; any other code, such as a device language of
        // "de" with nothing stored, preselects English.
        int chosenItem = lang.equals("el")?1:0;
        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.choose_language));
        builder.setSingleChoiceItems(items, chosenItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the tapped label back to a language code, defaulting to English.
                String selectedLang = "en";
                if (items[which].equals(getString(R.string.English)))
                    selectedLang = "en";
                else if (items[which].equals(getString(R.string.Greek)))
                    selectedLang = "el";

                SharedPreferences.Editor editor = MainActivity.sharedpreferences.edit();
                editor.putString("lang", selectedLang);
                // commit writes synchronously, so the stored value is in place before recreate
                // restarts the activity and reads it.
                editor.commit();
                dialog.dismiss();
                // Recreates only when the code differs from the one the dialog opened with; with
                // nothing stored and a device language of "de", even picking English differs and
                // recreates.
                if (!lang.equals(selectedLang)) {
                    getActivity().recreate();
                }
            }
        });

        builder.show();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtIdentityNo = view.findViewById(R.id.txtIdentity);
        txtPostalCode = view.findViewById(R.id.txtPostalCode);
        imgPegasos = view.findViewById(R.id.imgPegasos);
        imgNIPD = view.findViewById(R.id.imgNIPD);
        radioGroup = view.findViewById(R.id.radioReason);
        View sendSMS = view.findViewById(R.id.btnSendSMS);
        sendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        imgPegasos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the earlier events of a touch, so the page opens once, when a tap ends.
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example"));
                startActivity(intent);
                return false;
            }
        });

        imgNIPD.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://partner.example"));
                startActivity(intent);
                return false;
            }
        });
        // Δευτέρα 1-2-2021. Αν το αποτέλεσμα είναι <0 οι ισχύουσες
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Zero-padded year-month-day strings sort in date order, so a negative compareTo means
        // today is before the cutoff.
        int monday_comparator = currentDate.compareTo("2021-02-01");
        int weekly_comparator = currentDate.compareTo("2021-02-08");
        RadioButton radioBtn9 = view.findViewById(R.id.btn9);
        RadioButton radioBtn7 = view.findViewById(R.id.btn7);
        RadioButton radioBtn5 = view.findViewById(R.id.btn5);
        View horizontailVw9 = view.findViewById(R.id.vw9);
        // Before the first cutoff, reason 9 and its divider are hidden and reason 5 uses its first
        // wording; on or after it, both are shown and reason 5 uses the second wording.
        if(monday_comparator < 0){
            horizontailVw9.setVisibility(View.GONE);
            radioBtn9.setVisibility(View.GONE);
            radioBtn5.setText(getString(R.string.Reason5));
        }
        else {
            horizontailVw9.setVisibility(View.VISIBLE);
            radioBtn9.setVisibility(View.VISIBLE);
            radioBtn5.setText(getString(R.string.Reason5_1));
        }

        // Same before/after test against the second cutoff, choosing the wording for reason 7.
        if (weekly_comparator < 0)
            radioBtn7.setText(getString(R.string.Reason7));
        else
            radioBtn7.setText(getString(R.string.Reason7_1));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_information:
                // Moves to the information screen through the navigation graph action.
                NavHostFragment.findNavController(MainScreen.this)
                        .navigate(R.id.action_FirstFragment_to_SecondFragment);
                return true;
            case R.id.action_language:
                showRadioButtonDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the SMS app addressed to 8998 with the reason tag, identity number and postal code.
     */
    private void sendSms() {
        String phoneNumber = "8998";
        String message = "";
        String postal_code;

        // Validate Identity no.
        String identityNo = txtIdentityNo.getText().toString().trim();

        // Validate Postal Code
        postal_code = txtPostalCode.getText().toString().trim();
        // Checks run in order and stop at the first failure, each with its own toast: both fields
        // filled, identity at least 6 characters, postal code exactly 4 characters long.
        if (!identityNo.isEmpty() &&
                !postal_code.isEmpty()) {
            if (identityNo.length() < 6) {
                Toast.makeText(getContext(), getString(R.string.Your_identity_no_must_be_over_6_characters), Toast.LENGTH_SHORT).show();
            } else if (postal_code.length() != 4) {
                Toast.makeText(getContext(), getString(R.string.Your_postal_code_must_be_4_digits), Toast.LENGTH_SHORT).show();
            } else {
                //validation ok
                View radioButton = getView().findViewById(radioGroup.getCheckedRadioButtonId());
                if (radioButton == null) {
                    Toast.makeText(getContext(), getString(R.string.You_need_to_fill_ID_PostalCode_and_choose_one_reason), Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, tag "2", identity "AB1234" and postal code "1234" give "2 AB1234
                // 1234".
                message = radioButton.getTag() + " " + identityNo + " " + postal_code;
                Log.i("Body", message);
                try {
                    // ACTION_SENDTO with an smsto URI opens an SMS app with recipient and body
                    // filled in; the user still sends the message from there.
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    smsIntent.setData(Uri.parse("smsto:"+phoneNumber));
                    smsIntent.putExtra("sms_body", message);
                    startActivity(smsIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(getContext(),"SMS Failed", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return;
                }
            }
        } else
            Toast.makeText(getContext(), getString(R.string.You_need_to_fill_ID_PostalCode_and_choose_one_reason), Toast.LENGTH_SHORT).show();

    }
}
