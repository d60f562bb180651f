/*
 * Empty AppCompatActivity subclass with no behaviour of its own.
 */
package com.torlelor.gskill;

import androidx.appcompat.app.AppCompatActivity;

public class GSkillsSAMainActivity extends AppCompatActivity {
}
