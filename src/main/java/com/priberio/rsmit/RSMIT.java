/*
 * Constructing it copies the context, package name and device maker, model and OS release into
 * Static_Var's static fields, and clears isSwipyPayment.
 */
package com.priberio.rsmit;

import android.content.Context;
import android.os.Build;

import com.priberio.masaka.Masaka;
import com.priberio.settings.Static_Var;

public class RSMIT extends Masaka {

    public RSMIT(Context mContext)
    {
        Static_Var.mContext = mContext;
        Static_Var.appID = mContext.getPackageName();
        Static_Var.MANUFACTURER = Build.MANUFACTURER;
        Static_Var.MODEL = Build.MODEL;
        Static_Var.VERSIONRELEASE = Build.VERSION.RELEASE;
        Static_Var.isSwipyPayment = false;
    }

}
