/*
 * Two free-text strings, an item identifier and a section name, set separately; a Chapter holds
 * one of these, and either value may be null.
 */
package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * Which feed item and section a chapter belongs to.
 */
public class MetaData implements Serializable {

    private String identifier;
    private String section;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

}
