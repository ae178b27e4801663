/*
 * Holds one country's name and code as a plain mutable bean; both fields start null and each
 * setter replaces its value without any check.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * A country of assets/Country-code.json.
 */
public class Country implements Serializable {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
