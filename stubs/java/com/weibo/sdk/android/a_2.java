// Stand-in for the old microblog SDK's access token (com.weibo.sdk.android.a_2): the token and
// its lifetime as the sign-in gave them.
package com.weibo.sdk.android;

public class a_2 {

    private String token;
    private long expiresAt;

    public a_2() {
    }

    /** The token. */
    public String b() {
        return token;
    }

    /** Sets the token. */
    public void c(String token) {
        this.token = token;
    }

    /** Sets the lifetime in seconds from now; a value that is not a number leaves none. */
    public void b(String expiresIn) {
        try {
            long seconds = Long.parseLong(expiresIn);
            expiresAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0L;
        } catch (NumberFormatException e) {
            expiresAt = 0L;
        }
    }
}
