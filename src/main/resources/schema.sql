create table msmod_wftasklog (id bigint primary key, status varchar, message varchar);
create table msmod_wfsnapshoot (id bigint primary key);
create table msmod_writeofftype (id bigint primary key, plugins varchar);
create table t_cal_dbparam (fkey varchar, fvalue varchar);
