/*
 * Declares an empty abstract base type with no members.
 */
package kd.mpscmm.mscommon.writeoff.business.engine.core.record.impl;

public abstract class AbstractWriteOffRecordStrategy {
}
