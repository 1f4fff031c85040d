// Stand-in for Android-PickerView (com.bigkoo.pickerview.model.IPickerViewData): an item that
// shows a text in the picker.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
