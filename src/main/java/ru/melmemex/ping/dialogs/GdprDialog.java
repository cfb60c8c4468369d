/*
 * Shows an untitled dialog from the gdpr_dialog layout that the back key or an outside tap cannot
 * dismiss. One button opens a web page through the hosting activity, and the other hands its
 * clicks to a listener the caller supplies later. The constructor sets no handler on the agree
 * button, so setAgreeListener must be called before that button does anything.
 */
package ru.melmemex.ping.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import ru.melmemex.ping.R;

public class GdprDialog extends Dialog {

    private Button agreeBtn;

    public GdprDialog(@NonNull final Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdpr_dialog);
        // Not cancelable, so the dialog closes only when code dismisses it, for example the agree
        // listener through the DialogInterface it receives.
        setCancelable(false);

        Button privacyBtn = (Button) findViewById(R.id.privacy_btn);
        agreeBtn = (Button) findViewById(R.id.agree_btn);

        privacyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://privacy-policy.example/privacy"));
                // Starts the viewer through the activity passed to the constructor, which is why
                // that parameter is final and captured here.
                context.startActivity(intent);
            }
        });
    }

    public void setAgreeListener(final DialogInterface.OnClickListener listener){
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the view click into a dialog click, passing this dialog and 0 as the which
                // argument. Each call replaces the previous handler.
                listener.onClick(GdprDialog.this, 0);
            }
        });
    }
}
