package com.sydarex.quotesstatus.writeonphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Takes a text from the user and returns it under "inputText"; an empty text is refused.
 */
public class TextInputActivity extends AdBasedActivity {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);

        editText = findViewById(R.id.etInput);
        String text = getIntent().getStringExtra("inputText");
        if (text != null) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }

    public void onDoneClick(View v) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            showMessage("Please enter some text");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("inputText", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
