/*
 * A plain dialog whose only content is the androidversion layout, set in its constructor.
 */
package com.zalledor.basketball.other;

import android.app.Dialog;
import android.content.Context;

import com.zalledor.basketball.R;

public class AndroidVersionDialog extends Dialog {
	public AndroidVersionDialog(Context context){
		super(context);
		setContentView(R.layout.androidversion);
	}
}
