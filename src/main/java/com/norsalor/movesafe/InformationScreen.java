/*
 * Shows an information page with two logo images that open external web pages, and a text block
 * whose links are clickable, not underlined and drawn in a fixed color. onCreateView inflates the
 * layout, then onViewCreated looks up the views, styles the links through TextViewUtils and
 * attaches the touch handlers. The fragment asks for options menu callbacks but clears the menu
 * each time it is prepared, so this screen shows no menu items.
 */
package com.norsalor.movesafe;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class InformationScreen extends Fragment {

    /**
     * Logo images; each opens its own web page in a browser-type app when tapped.
     */
    private ImageView imgPegasos, imgNIPD;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.information_screen, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgPegasos = view.findViewById(R.id.imgPegasos);
        imgNIPD = view.findViewById(R.id.imgNIPD);
        setupHyperlink();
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
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Removes every item, including those the activity adds, while this screen is shown.
        menu.clear();
    }

    /**
     * Make the hyperlinks in the text clickable and drop their underlines.
     */
    private void setupHyperlink() {
        // getView() is non-null here because this is called from onViewCreated.
        TextView linkTextView = getView().findViewById(R.id.editTextTextMultiLine);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs after setMovementMethod, which makes the TextView store its text as Spannable; the
        // cast inside stripUnderlines relies on that.
        TextViewUtils.stripUnderlines(linkTextView);
        linkTextView.setLinkTextColor(Color.parseColor("#0074D4"));
    }
}
