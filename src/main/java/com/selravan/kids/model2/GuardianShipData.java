package com.selravan.kids.model2;

import com.selravan.kids.entity.GuardianShipLog;

import java.util.ArrayList;

/**
 * Bundles the auth pass and auth phone lists, typed by classes nested in GuardianShipLog, with a
 * list of Group entries; Container wraps one instance.
 */
public final class GuardianShipData {
    public ArrayList<GuardianShipLog.GuardianShipLogResult.AuthPass> authPasses;
    public ArrayList<GuardianShipLog.GuardianShipLogResult.AuthPhone> authPhones;
    public ArrayList<Group> groups;
}
