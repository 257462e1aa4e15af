package com.brinevo.android.lib.filepicker.preview;

/**
 * Reports keyboard visibility changes together with the keyboard height.
 */
interface OnKeyboardListener {
    /**
     * 键盘状态发生改变
     * @param isVisible 键盘是否可见（true：打开，false：关闭）
     * @param height    高度
     */
    void onKeyboardChange(boolean isVisible, int height);
}
