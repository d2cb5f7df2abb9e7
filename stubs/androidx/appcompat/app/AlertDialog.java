// Stand-in for androidx.appcompat.app.AlertDialog (androidx is not served here): the framework's dialog.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog
{
    protected AlertDialog(Context context)
    {
        super(context);
    }

    public static class Builder
    {
        private final AlertDialog dialog;

        public Builder(Context context)
        {
            dialog = new AlertDialog(context);
        }

        public Builder setCancelable(boolean cancelable)
        {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setView(View view)
        {
            dialog.setView(view);
            return this;
        }

        /**
         * Unlike androidx, where each create() builds a new dialog, this returns one shared
         * instance.
         */
        public AlertDialog create()
        {
            return dialog;
        }
    }
}
