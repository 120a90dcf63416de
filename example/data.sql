create table msmod_wfrecord (id bigint primary key, billno varchar, amount decimal(10, 2));
insert into msmod_wfrecord values (101, 'WF-101', 250.00), (102, 'WF-102', 75.50);
insert into msmod_writeofftype values (1, 'WfServiceExample');
insert into msmod_wftasklog values (7, 'running', null);
insert into msmod_wfsnapshoot values (11), (12);
