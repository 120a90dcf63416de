// Stand-in for the platform's database route: every route reaches the one database of DB.
package kd.bos.db;

public class DBRoute {

    public DBRoute(String routeKey) {
    }
}
