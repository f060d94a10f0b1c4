/*
 * Declares an empty result model type with no members.
 */
package com.dravelin.CTID.facelivedetection.data;

public class LiveCheckResultModel {
}
