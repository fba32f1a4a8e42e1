package com.sylavio.cc.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches an input that has a clear button; subclasses show or hide the button in afterTextChanged.
 */
public class ClearableTextWatcher implements TextWatcher {

    protected final EditText editText;

    public ClearableTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
