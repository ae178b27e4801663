package com.valsafen.android.api.source.verizonmedia;

import java.util.List;

/**
 * Names Verizon Media assets by the owner's user id and the owner's own (external) ids.
 */
public class VerizonMediaExternalId {

    private final String userId;
    private final List<String> externalIds;

    public VerizonMediaExternalId(String userId, List<String> externalIds) {
        this.userId = userId;
        this.externalIds = externalIds;
    }
}
