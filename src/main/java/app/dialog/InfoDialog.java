/*
 * Shows a fixed information message with one button that closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.res.Res;

public class InfoDialog extends BaseDialog {

    Button okButton;
    TextView messageView;
    public InfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        messageView = findViewById(Res.DimenIds.message_text);
        okButton = findViewById(Res.DimenIds.ok_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, Res.IdIds.dialog_info);

        // The message is a fixed string resource, so every instance shows the same text.
        messageView.setText(Res.StringIds2.info_message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
