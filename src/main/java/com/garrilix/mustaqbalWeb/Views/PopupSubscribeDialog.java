/*
 * Shows an untitled rounded dialog asking the user to subscribe, with cancel and subscribe
 * buttons, as soon as it is constructed. The message comes from a string resource, so no call is
 * needed before the user sees it. Subscribe hands the object from setExtras to the listener's
 * onSubscribe, cancel calls onCancel, and both then dismiss; touching outside dismisses with no
 * callback. Setup exceptions are caught inside the constructor.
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
import android.widget.Button;
import android.widget.TextView;

import com.garrilix.mustaqbalWeb.R;
import com.garrilix.mustaqbalWeb.UIApplication;

public class PopupSubscribeDialog {
    DialogListener listener;
    private TextView textView;
    Context mContext;
    private TypedValue outValue;
    private Button cancelButton;
    private Button subscribeButton;
    Object object;
    int width,height;

    public PopupSubscribeDialog(final Context context, final int pWidth, int pHeight){
        try {
            this.width = pWidth;
            this.height = pHeight;
            this.mContext = context;
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.popup_subscribe_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round_corner);
            dialog.getWindow().setLayout((pWidth * 80) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (Build.VERSION.SDK_INT >= 11) {
                TypedValue outValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                this.outValue = outValue;
            }

            // set up the text view
            textView = dialog.findViewById(R.id.message_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);

            // set up the button
            cancelButton = dialog.findViewById(R.id.okButton);
            cancelButton.setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            ViewGroup.LayoutParams layoutParams = cancelButton.getLayoutParams();
            // Both buttons are 30% of pWidth wide, so 1080 px gives 324 px each.
            layoutParams.width = (pWidth * 30) / 100;
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.onCancel();
                    dialog.dismiss();
                }
            });

            // set up the subscribe button
            subscribeButton = dialog.findViewById(R.id.subscribe_button);
            subscribeButton.setTypeface(UIApplication.DefaultTypeFace, Typeface.BOLD);
            subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            subscribeButton.getLayoutParams().width = (pWidth * 30) / 100;
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads object at tap time, so setExtras may be called any time before the
                    // tap, even after the dialog is shown; if it was never set, onSubscribe
                    // receives null.
                    if(listener != null)
                        listener.onSubscribe(object);
                    dialog.dismiss();
                }
            });

            // textView is assigned above, so this call must stay after the text view setup.
            loadMessage(context.getString(R.string.subscribe_to_premium_error));

            dialog.show();
        }
        catch (Exception e){

        }
    }

    /**
     * Payload returned to the listener on subscribe; the dialog itself never inspects it.
     */
    public void setExtras(Object object)
    {
        this.object = object;
    }

    void loadMessage(String message)
    {
        textView.setText(message);
    }

    public void setOnDialogListener(DialogListener pListener){
        this.listener = pListener;
    }

    public interface DialogListener{
        public void onSubscribe(Object extra);
        public void onCancel();
    }
}
