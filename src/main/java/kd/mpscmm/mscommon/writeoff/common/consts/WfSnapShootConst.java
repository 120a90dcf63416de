/*
 * Keeps the entity name msmod_wfsnapshoot as one shared constant.
 */
package kd.mpscmm.mscommon.writeoff.common.consts;

public class WfSnapShootConst {

    public static final String ENTITY = "msmod_wfsnapshoot";
}
