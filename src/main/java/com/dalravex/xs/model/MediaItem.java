/*
 * Serializable item exposing a download URL, a name, an int number and a URL.
 */
package com.dalravex.xs.model;

import java.io.Serializable;

public interface MediaItem extends Serializable {

    String getDownloadUrl();
    String getName();
    int getNumber();
    String getUrl();

}
