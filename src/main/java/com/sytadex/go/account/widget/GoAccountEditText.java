/*
 * A labelled input row built from an inflated layout. It holds an auto-complete text field,
 * optional left and right icons, a clear button, a password show/hide toggle and a label. Every
 * constructor sets the same defaults and creates the focus listener, then initView wires the
 * children to helper listeners that receive this view. The XML constructors afterwards apply
 * styled attributes, which can set text, hint, input type, icons and visibility. Callers change
 * the input type through setInputMode or setPasswordVisible, fill suggestions through
 * setDropdownItems, and colour the row with showError or resetTextColor.
 */
package com.sytadex.go.account.widget;

import android.text.InputType;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.ColorIds;
import com.sytadex.go.account.DrawableIds;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StyleableAttrs;
import com.go.util.StringUtil;

import java.util.List;

public class GoAccountEditText extends RelativeLayout {
    AutoCompleteTextView inputEdit;
    Button clearButton;
    TextView labelView;
    boolean passwordVisible;
    ActionCallback listener;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView passwordToggle;
    private int inputMode;
    private boolean autoShowDropdown;
    private boolean enabledFlag;
    private EditTextFocusListener focusHandler;
    private Context context;
    /**
     * Opaque red in ARGB form, applied by showError to both label and input.
     */
    private static final int ERROR_COLOR = 0xFFDA1C1C;

    public GoAccountEditText(Context context) {
        super(context);
        passwordVisible = false;
        listener = null;
        // Mode 1 maps to plain text in setInputMode.
        inputMode = 1;
        autoShowDropdown = false;
        enabledFlag = false;
        // Created before initView, which attaches it to the input field.
        focusHandler = new EditTextFocusListener(this, (byte) 0);
        initView(context);
    }

    public GoAccountEditText(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        passwordVisible = false;
        listener = null;
        inputMode = 1;
        autoShowDropdown = false;
        enabledFlag = false;
        focusHandler = new EditTextFocusListener(this, (byte) 0);
        initView(context);
        applyAttributes(context, attributeset);
    }

    public GoAccountEditText(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        passwordVisible = false;
        listener = null;
        inputMode = 1;
        autoShowDropdown = false;
        enabledFlag = false;
        focusHandler = new EditTextFocusListener(this, (byte) 0);
        initView(context);
        applyAttributes(context, attributeset);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root returns this, so the lookups on view and on this search the
        // same tree.
        View view = LayoutInflater.from(this.context).inflate(LayoutRes.goAccountEditText, this);
        leftIcon = (ImageView) findViewById(IdRes.leftIcon);
        inputEdit = (AutoCompleteTextView) view.findViewById(IdRes.input);
        passwordToggle = (ImageView) view.findViewById(IdRes.passwordToggle);
        clearButton = (Button) view.findViewById(IdRes.clearButton);
        labelView = (TextView) view.findViewById(IdRes.label);
        // One click listener serves both the password toggle and the clear button.
        EditTextClickListener editTextClickListener = new EditTextClickListener(this, this.context);
        EditTextWatcher editTextWatcher = new EditTextWatcher(this);
        passwordToggle.setOnClickListener(editTextClickListener);
        clearButton.setOnClickListener(editTextClickListener);
        inputEdit.addTextChangedListener(editTextWatcher);
        inputEdit.setOnFocusChangeListener(focusHandler);
        inputEdit.setOnEditorActionListener(new EditTextEditorListener(this));
        rightIcon = (ImageView) findViewById(IdRes.rightIcon);
        // The right icon starts hidden until setIconVisible(true) is called.
        setIconVisible(false);
    }

    private void applyAttributes(Context context, AttributeSet attributeset) {
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, StyleableAttrs.goAccountEditText);
        // getIndexCount covers only attributes actually set in XML, so unset ones keep the
        // constructor defaults. Each k is the attribute's position in the goAccountEditText
        // styleable.
        int i = typedarray.getIndexCount();
        for (int j = 0; j < i; j++) {
            int k = typedarray.getIndex(j);
            // Positions: 0 input mode, 1 text, 2 hint, 3 label text, 4 dropdown (mode 1, no phone
            // filter), 5 label drawable, 6 left icon background, 7 left icon visibility, 8 label
            // visibility, 9 editable, 10 clear button, 11 password shown.
            if (k == 1)
                setText(typedarray.getString(k));
            else if (k == 2)
                setHint(typedarray.getString(k));
            else if (k == 0)
                setInputMode(typedarray.getInteger(k, 1));
            else if (k == 3)
                setLabel(typedarray.getString(k));
            else if (k == 4)
                setDropdownItems(typedarray.getBoolean(k, false), 1);
            else if (k == 5) {
                // A missing resource id gives 0, which leaves the label with no left drawable.
                int l = typedarray.getResourceId(k, 0);
                if (labelView != null)
                    labelView.setCompoundDrawablesWithIntrinsicBounds(l, 0, 0, 0);
            } else if (k == 6) {
                Drawable drawable = typedarray.getDrawable(k);
                if (leftIcon != null)
                    leftIcon.setBackgroundDrawable(drawable);
            } else if (k == 7) {
                boolean flag = typedarray.getBoolean(k, false);
                if (leftIcon != null)
                    if (flag)
                        leftIcon.setVisibility(View.VISIBLE);
                    else
                        leftIcon.setVisibility(View.GONE);
            } else if (k == 8) {
                boolean labelVisible = typedarray.getBoolean(k, false);
                if (labelView != null)
                    if (labelVisible)
                        labelView.setVisibility(View.VISIBLE);
                    else
                        labelView.setVisibility(View.GONE);
            } else if (k == 9)
                setEditable(typedarray.getBoolean(k, false));
            else if (k == 10)
                setClearButtonVisible(typedarray.getBoolean(k, false));
            else if (k == 11)
                if (typedarray.getBoolean(k, false)) {
                    // Attributes 0 and 11 both set the input type, so whichever is processed later
                    // decides it.
                    passwordToggle.setImageResource(DrawableIds.passwordShown);
                    inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordVisible = true;
                } else {
                    passwordToggle.setImageResource(DrawableIds.passwordHidden);
                    inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = false;
                }
        }
        // Returns the TypedArray to the system pool; it must not be read after this.
        typedarray.recycle();
    }

    public final void setInputMode(int i) {
        inputMode = i;
        // Maps the mode to an InputType value: 1 plain text, 2 text with email variation (33), 3
        // phone, 4 text with password variation (129), 5 number. Any other mode gives TYPE_NULL
        // (0).
        int j;
        switch (inputMode) {
            case 1:
                j = 1;
                break;
            case 2:
                j = 33;
                break;
            case 3:
                j = 3;
                break;
            case 4:
                j = 129;
                break;
            case 5:
                j = 2;
                break;
            default:
                j = 0;
                break;
        }
        // The toggle is shown for mode 4 and hidden for every other mode.
        if (inputMode == 4) {
            passwordToggle.setVisibility(View.VISIBLE);
        } else {
            passwordToggle.setVisibility(View.GONE);
        }
        inputEdit.setInputType(j);
        // Set after setInputType, which can change the typeface for password types.
        inputEdit.setTypeface(Typeface.SERIF);
    }

    public final void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        inputEdit.setOnEditorActionListener(onEditorActionListener);
    }

    public final void setListener(ActionCallback actionCallback) {
        listener = actionCallback;
    }

    public final void setLabel(String s) {
        if (labelView != null) {
            labelView.setText(s);
        }
    }

    public final void setEditable(boolean flag) {
        if (inputEdit != null) {
            // Enabling also selects the field and allows focus by touch. Disabling clears only
            // clickability and focusability.
            if (flag) {
                inputEdit.setClickable(true);
                inputEdit.setFocusable(true);
                inputEdit.setSelected(true);
                inputEdit.setFocusableInTouchMode(true);
            } else {
                inputEdit.setClickable(false);
                inputEdit.setFocusable(false);
            }
        }
    }

    public final void setDropdownItems(boolean flag, int i) {
        // With flag false the current adapter is left as it is.
        if (flag) {
            List list = AccountManager.getInstance(context).getCachedList();
            // Mode 3 keeps only entries that StringUtil.isPhoneNumber accepts and removes the
            // others from the list returned by getCachedList. j advances only past a kept entry,
            // because a removal shifts the next entry into slot j. Example: [phone A, "abc", phone
            // B] keeps A (j=1), removes "abc" so B moves to index 1, keeps B (j=2) and stops.
            if (i == 3) {
                int j = 0;
                while (j < list.size()) {
                    if (StringUtil.isPhoneNumber((String) list.get(j))) {
                        j++;
                    } else {
                        list.remove(j);
                    }
                }
            }
            ArrayAdapter arrayadapter = new ArrayAdapter(context, LayoutRes.dropdownItem, list);
            inputEdit.setDropDownBackgroundResource(DrawableIds.dropdownBackground);
            inputEdit.setAdapter(arrayadapter);
        }
    }

    public final boolean isInputEmpty() {
        boolean flag = true;
        // Whitespace-only text counts as empty: "  " trims to "" and returns true.
        if (!inputEdit.getText().toString().trim().equals(""))
            flag = false;
        return flag;
    }

    public final void resetTextColor() {
        inputEdit.setTextColor(getResources().getColor(ColorIds.inputText));
        labelView.setTextColor(getResources().getColor(ColorIds.inputText));
    }

    /**
     * Marks the field as wrongly filled: label and input turn red until the next edit or focus
     * change resets them.
     */
    public final void showError() {
        inputEdit.setTextColor(ERROR_COLOR);
        labelView.setTextColor(ERROR_COLOR);
    }

    /**
     * Locks or unlocks the field's clear button along with its editing (see setEditable).
     */
    public final void setInputEnabled(boolean flag) {
        // Shows the clear button only when flag is true and the text is not blank. With flag false
        // the button is hidden whatever the text.
        setClearButtonVisible(flag && !isInputEmpty());
    }

    public final void setHint(String s) {
        inputEdit.setHint(s);
    }

    public final void setClearButtonVisible(boolean flag) {
        if (flag) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    public final void setImeDone() {
        // 6 is EditorInfo.IME_ACTION_DONE, so the keyboard's action key shows Done.
        inputEdit.setImeOptions(6);
    }

    public final void setText(String s) {
        if (inputEdit != null) {
            inputEdit.setText(s);
        }
    }

    public final void setIconVisible(boolean flag) {
        if (flag) {
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
    }

    public final String getText() {
        // Returns the raw text without trimming, unlike the check in isInputEmpty.
        return inputEdit.getText().toString();
    }

    public final void setPasswordVisible(boolean flag) {
        // Shown text uses plain TYPE_CLASS_TEXT with the shown icon, and hidden text adds the
        // password variation with the hidden icon. passwordVisible records which state is current.
        if (flag) {
            passwordToggle.setImageResource(DrawableIds.passwordShown);
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordVisible = true;
        } else {
            passwordToggle.setImageResource(DrawableIds.passwordHidden);
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordVisible = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoShowDropdown && inputEdit != null && !inputEdit.getAdapter().isEmpty())
            if (inputEdit.getAdapter() == null || inputEdit.getAdapter().getCount() <= 0) {
                setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                postDelayed(new ShowKeyboardRunnable(this), 500L);
            }
    }
}
