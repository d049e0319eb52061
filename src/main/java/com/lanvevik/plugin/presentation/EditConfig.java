/*
 * Carries the creation settings of the presentation edit text and moves them across a Parcel,
 * writing and reading its twelve fields in one fixed order.
 */
package com.lanvevik.plugin.presentation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.view.Gravity;

/**
 * Creation settings of the presentation_edit_text view; -1 leaves textSize, maxLength and
 * maxLines unset.
 */
public class EditConfig implements Parcelable {
    public String text = "";
    public String hintText = "";
    public boolean showText = true;
    /**
     * Defaults to the decimal form of this instance's identity hash code, so configs made without
     * a tag usually get different tags; a copy rebuilt from a Parcel keeps the sender's tag.
     */
    public String imeTag = String.valueOf(hashCode());
    public boolean enabled = true;
    public double textSize = -1;
    public String color = "";
    public String hintColor = "";
    public int maxLength = -1;
    public int maxLines = -1;
    public int inputType = InputType.TYPE_CLASS_TEXT;
    /**
     * Start-aligned horizontally and centred vertically unless the caller sets another gravity.
     */
    public int gravity = Gravity.START | Gravity.CENTER_VERTICAL;

    public EditConfig() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; moving one read or write shifts every
     * later field, for example making maxLength take maxLines' value.
     */
    protected EditConfig(Parcel in) {
        text = in.readString();
        hintText = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        showText = in.readByte() != 0;
        imeTag = in.readString();
        enabled = in.readByte() != 0;
        textSize = in.readDouble();
        color = in.readString();
        hintColor = in.readString();
        maxLength = in.readInt();
        maxLines = in.readInt();
        inputType = in.readInt();
        gravity = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(hintText);
        dest.writeByte((byte) (showText ? 1 : 0));
        dest.writeString(imeTag);
        dest.writeByte((byte) (enabled ? 1 : 0));
        // textSize is written as a double, so readDouble must stay its reader.
        dest.writeDouble(textSize);
        dest.writeString(color);
        dest.writeString(hintColor);
        dest.writeInt(maxLength);
        dest.writeInt(maxLines);
        dest.writeInt(inputType);
        dest.writeInt(gravity);
    }

    @Override
    public int describeContents() {
        // Zero, because none of the fields is a file descriptor.
        return 0;
    }

    public static final Creator<EditConfig> CREATOR = new Creator<EditConfig>() {
        @Override
        public EditConfig createFromParcel(Parcel in) {
            return new EditConfig(in);
        }

        @Override
        public EditConfig[] newArray(int size) {
            return new EditConfig[size];
        }
    };
}
