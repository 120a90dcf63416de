// Stand-in for the platform's transactions: the one connection of DB commits each statement.
package kd.bos.db.tx;

public class TX {

    public static TXHandle requiresNew() {
        return new TXHandle();
    }
}
