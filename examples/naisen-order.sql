-- Rows for examples/naisen-order.json: a new-setup SO for N number N100000001 and a free VM.
INSERT INTO vm_resource_type_master (vm_dicide_under, vm_dicide_top) VALUES (0, 199);
INSERT INTO so_info (so_number_reserved, so_type, n_number) VALUES ('WE0000000001', '1', 'N100000001');
INSERT INTO vm_info (vm_resource_type_master_id, vm_status)
    SELECT max(vm_resource_type_master_id), 1 FROM vm_resource_type_master;
