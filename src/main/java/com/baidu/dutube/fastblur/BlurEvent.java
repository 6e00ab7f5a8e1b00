package com.baidu.dutube.fastblur;

/**
 * Asks for the screen behind the language picker to be blurred.
 */
public class BlurEvent {
}
