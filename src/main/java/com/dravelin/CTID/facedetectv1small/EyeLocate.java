/*
 * Declares only an empty nested point type, with no fields or methods.
 */
package com.dravelin.CTID.facedetectv1small;

/**
 * Eye location types of the face SDK. The activity keeps an array of eye points and reads none.
 */
public class EyeLocate {

    public static class THIDEyePointF {
    }
}
