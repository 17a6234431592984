/*
 * Declares an empty model type with no fields or methods.
 */
package com.drasavik.videosaver.freedownloaderapp.models;

public class Url {
}
