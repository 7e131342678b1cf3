/*
 * Shows an untitled rounded dialog with bold message text and an OK button the moment it is
 * constructed; loadErrorMSG sets the text afterwards, turning known server error phrases into
 * localized strings. Tapping OK calls the optional listener's closeClicked and then dismisses,
 * while a touch outside the dialog dismisses without the callback. Exceptions thrown during setup
 * are caught in the constructor, so it does not throw.
 */
package com.garrilix.mustaqbalWeb.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.UIApplication;

public class PopupDialogMessage {
    private ImageButton closeImageButton;
    private TextView textView;
    Context mContext;
    PopUpDialogErrorMSGListener listener;
    private TypedValue outValue;
    int width, height;
    private TextView okButton;

    public PopupDialogMessage(final Context context, final int pWidth, int pHeight){
        try {
            this.width = pWidth;
            this.height = pHeight;
            this.mContext = context;
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.popup_msg_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round_corner);
            // 80% of pWidth, so a 1080 px width gives 864 px; the height wraps the content.
            dialog.getWindow().setLayout((pWidth * 80) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (Build.VERSION.SDK_INT >= 11) {
                TypedValue outValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                this.outValue = outValue;
            }

            // set up the text view
            textView = dialog.findViewById(R.id.textView);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);

            // set up the button
            okButton = dialog.findViewById(R.id.okButton);
            okButton.setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            // The OK button is 30% of pWidth wide, 324 px for 1080; the layout params object is
            // changed in place before show runs the first layout.
            ViewGroup.LayoutParams layoutParams = okButton.getLayoutParams();
            layoutParams.width = (pWidth * 30) / 100;
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.closeClicked();
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
        catch (Exception e){
        }
    }

    /**
     * Requires a completed constructor and a non-null message; the text can be set after show
     * because the dialog is already visible. Mapping runs top to bottom on the current value, so
     * the last matching check wins, and checks after a replacement examine the localized string.
     * Lowercased checks ignore case ("AUTHENTICATION failed" matches), while the rest need exact
     * case.
     */
    public void loadErrorMSG(String message){

        if(message.contains("MISSING_FIELDS")){
            message = mContext.getResources().getString(R.string.missinfields);
        }

        if(message.toLowerCase().contains("your account has locked out")){
            message = mContext.getResources().getString(R.string.accountlocked);
        }

        if(message.contains("USED_EMAIL")){
            message = mContext.getResources().getString(R.string.usedemail);
        }

        if(message.toLowerCase().contains("error purchase")){
            message = mContext.getResources().getString(R.string.errorpurchase);
        }

        if(message.contains("DEVICE_LIMIT")){
            message = mContext.getResources().getString(R.string.devicelimit);
        }

        // Matches "Error purchasing" exactly, a phrase the lowercase "error purchase" test above
        // cannot catch.
        if(message.contains("Error purchasing")){
            message = mContext.getResources().getString(R.string.errorpurchase);
        }

        if(message.toLowerCase().contains("authentication")){
            message = mContext.getResources().getString(R.string.authenticationfailed);
        }

        if(message.toLowerCase().contains("the specified login name or password")){
            message = mContext.getResources().getString(R.string.invalidlogin);
        }

        textView.setText(message);
    }


    /**
     * With no listener set, OK just dismisses the dialog.
     */
    public void setPopUpDialogErrorMSGListener(PopUpDialogErrorMSGListener pListener){
        this.listener = pListener;
    }

    public interface PopUpDialogErrorMSGListener{
        public void confirmClick();
        public void closeClicked();
    }
}
