/*
 * A plain dialog that shows the checkversion layout as its content, set when it is built.
 */
package com.zalledor.basketball.other;

import android.app.Dialog;
import android.content.Context;

import com.zalledor.basketball.R;

public class CheckVersionDialog extends Dialog {
	public CheckVersionDialog(Context context){
		super(context);
		setContentView(R.layout.checkversion);
	}
}
