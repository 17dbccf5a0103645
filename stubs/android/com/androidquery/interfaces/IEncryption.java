// Stand-in for the modified AQuery library (not served anywhere): the encryption hook AppContext installs.
package com.androidquery.interfaces;

public interface IEncryption {
    boolean isEncry();

    String parseEncryStr(String s);

    String encryParams(String s);
}
