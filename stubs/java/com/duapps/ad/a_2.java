// Stand-in for the DU ad SDK's ad error, under the name the app calls it by.
package com.duapps.ad;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
