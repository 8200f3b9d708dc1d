/*
 * Login module for the SDK: on a login request it keeps the caller's listener in the static
 * CustonLoginActivity.sLoginListener field and opens LoginActivity.
 */
package com.umeng.community.example.custom;

import android.content.Context;
import android.content.Intent;

import com.example.mybuttontab.LoginActivity;
import com.umeng.comm.core.login.AbsLoginImpl;
import com.umeng.comm.core.login.LoginListener;

public class SimpleLoginImpl extends AbsLoginImpl {

    @Override
    protected void onLogin(Context context, LoginListener listener) {
        CustonLoginActivity.sLoginListener = listener;
        Intent intent = new Intent(context,LoginActivity.class);
        context.startActivity(intent);
    }
}
