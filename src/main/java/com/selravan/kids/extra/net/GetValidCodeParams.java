/*
 * Request parameters for the getvalidcode call, which sends only a phone number.
 */
package com.selravan.kids.extra.net;

public class GetValidCodeParams extends Params {
    private String phone;
    public GetValidCodeParams(String phone) {
        super("getvalidcode");
        this.phone = phone;
    }

    @Override
    public int getType() {
        return 1000;
    }

    @Override
    protected void serialize() {
        // Produces the single pair "phone":"…" with the number quoted as given.
        builder.append("\"phone\":\"").append(phone).append("\"");
    }

}
