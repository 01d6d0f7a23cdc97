/*
 * Shows the slot machine layout as the screen's content, but wires up no reels, button or score.
 */
package com.zaltero.mobile.pdf.sensor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 레이아웃 XML 파일을 설정합니다.
        setContentView(R.layout.slotMachineLayout);
    }
}
