package com.example.mybuttontab;

import android.app.Activity;

public class BChaoActivity extends Activity {
}
