-- Database schema of smartpbx (PostgreSQL). The test command loads it into the test database.
-- Encrypted columns (AES, see encrypt.Aes) are marked "enc".

CREATE SEQUENCE so_send_id_seq;

CREATE TABLE so_info (
    so_info_id bigserial PRIMARY KEY,
    so_number varchar,
    so_branch_number int,
    so_number_reserved varchar,
    comm_tree_code varchar,
    n_number varchar,
    so_type varchar,
    receive_date timestamp,
    activation_date timestamp,
    so_status int,
    so_info text,                      -- enc
    activation_result_info text,       -- enc
    activation_result_send_count int,
    last_so_send_id varchar(10),
    last_update_account_info_id bigint,
    last_update_time timestamp,
    delete_flag boolean NOT NULL DEFAULT false
);

CREATE TABLE n_number_info (
    n_number_info_id bigserial PRIMARY KEY,
    n_number_name varchar NOT NULL,
    site_digit int,
    terminal_digit int,
    ch_num int NOT NULL DEFAULT 0,
    outside_call_prefix int,
    extension_random_word varchar,
    tutorial_flag boolean,
    music_hold_flag boolean,
    last_update_account_info_id bigint,
    last_update_time timestamp,
    delete_flag boolean NOT NULL DEFAULT false
);

CREATE TABLE extension_number_info (
    extension_number_info_id bigserial PRIMARY KEY,
    n_number_info_id bigint NOT NULL,
    site_address_info_id bigint,
    extension_number varchar NOT NULL,
    location_number varchar,
    terminal_number varchar,
    terminal_type int NOT NULL DEFAULT 0,
    supply_type int NOT NULL DEFAULT 1,
    extension_id varchar,              -- enc
    extension_password varchar,        -- enc
    location_num_multi_use int,
    extra_channel int,
    outbound_flag boolean,
    absence_flag boolean,
    call_regulation_flag boolean,
    automatic_setting_flag boolean,
    terminal_mac_address varchar,      -- enc
    so_activation_reserve_flag boolean,
    vpn_access_type int,
    auto_setting_type int,
    vpn_location_n_number varchar,
    last_update_account_info_id bigint,
    last_update_time timestamp,
    delete_flag boolean NOT NULL DEFAULT false
);

CREATE TABLE reserved_call_number_info (
    reserved_call_number_info_id bigserial PRIMARY KEY,
    reserved_call_number varchar,
    n_number_info_id bigint,
    last_update_account_info_id bigint,
    last_update_time timestamp,
    delete_flag boolean NOT NULL DEFAULT false
);

CREATE TABLE vm_resource_type_master (
    vm_resource_type_master_id bigserial PRIMARY KEY,
    vm_resource_type_name varchar,
    cpu_core_number int,
    memory_size varchar,
    hdd_size varchar,
    vm_dicide_under int,
    vm_dicide_top int
);

CREATE TABLE vm_info (
    vm_info_id bigserial PRIMARY KEY,
    n_number_info_id bigint,
    vm_resource_type_master_id bigint,
    vm_id varchar,
    vm_global_ip varchar,
    vm_private_ip_f inet,
    vm_private_ip_b inet,
    fqdn varchar,
    apgw_global_ip varchar,
    vpn_global_ip varchar,
    vpn_private_ip inet,
    vpn_fqdn_ip inet,
    vpn_fqdn_octet_four int,
    os_login_id varchar,               -- enc
    os_password varchar,               -- enc
    file_version varchar,
    vpn_n_number varchar,
    apgw_function_number varchar,
    bhec_n_number varchar,
    apgw_n_number varchar,
    vpn_usable_flag boolean NOT NULL DEFAULT false,
    wholesale_usable_flag boolean NOT NULL DEFAULT false,
    wholesale_type int,
    wholesale_private_ip inet,
    wholesale_fqdn_ip varchar,
    connect_type int,
    vm_status int NOT NULL DEFAULT 1,
    abolition_time timestamp,
    last_update_account_info_id bigint,
    last_update_time timestamp,
    delete_flag boolean NOT NULL DEFAULT false
);

CREATE TABLE mac_address_info (
    mac_address_info_id bigserial PRIMARY KEY,
    supply_type int,
    additional_style int,
    mac_address varchar,
    additional_order bigint,
    order_line int,
    last_update_account_info_id bigint,
    last_update_time timestamp
);

CREATE TABLE outside_call_info (
    outside_call_info_id bigserial PRIMARY KEY,
    n_number_info_id bigint,
    outside_call_service_type int NOT NULL,
    outside_call_line_type int,
    outside_call_number varchar,
    add_flag boolean NOT NULL DEFAULT false,
    sip_id varchar,                    -- enc
    sip_password varchar,              -- enc
    sip_server_address varchar,
    last_update_account_info_id bigint,
    last_update_time timestamp,
    delete_flag boolean NOT NULL DEFAULT false
);

CREATE TABLE outside_call_incoming_info (
    outside_call_incoming_info_id bigserial PRIMARY KEY,
    outside_call_info_id bigint,
    extension_number_info_id bigint,
    last_update_account_info_id bigint,
    last_update_time timestamp,
    delete_flag boolean NOT NULL DEFAULT false
);

CREATE TABLE outside_call_sending_info (
    outside_call_sending_info_id bigserial PRIMARY KEY,
    outside_call_info_id bigint,
    extension_number_info_id bigint,
    last_update_account_info_id bigint,
    last_update_time timestamp,
    delete_flag boolean NOT NULL DEFAULT false
);

CREATE TABLE external_gw_connect_choice_info (
    external_gw_connect_choice_info_id bigserial PRIMARY KEY,
    n_number_info_id bigint,
    apgw_global_ip inet,
    external_gw_private_ip inet,
    last_update_account_info_id bigint,
    last_update_time timestamp
);

CREATE TABLE incoming_group_info (
    incoming_group_info_id bigserial PRIMARY KEY,
    n_number_info_id bigint,
    extension_number_info_id bigint,
    incoming_group_name varchar,
    group_call_type int NOT NULL,
    no_answer_timer int,
    last_update_account_info_id bigint,
    last_update_time timestamp,
    delete_flag boolean NOT NULL DEFAULT false
);

CREATE TABLE incoming_group_child_number_info (
    incoming_group_child_number_info_id bigserial PRIMARY KEY,
    incoming_group_info_id bigint,
    extension_number_info_id bigint,
    incoming_order int
);

CREATE TABLE call_regulation_info (
    call_regulation_info_id bigserial PRIMARY KEY,
    n_number_info_id bigint,
    call_regulation_number1 varchar, call_regulation_number2 varchar, call_regulation_number3 varchar,
    call_regulation_number4 varchar, call_regulation_number5 varchar, call_regulation_number6 varchar,
    call_regulation_number7 varchar, call_regulation_number8 varchar, call_regulation_number9 varchar,
    call_regulation_number10 varchar, call_regulation_number11 varchar, call_regulation_number12 varchar,
    call_regulation_number13 varchar, call_regulation_number14 varchar, call_regulation_number15 varchar,
    call_regulation_number16 varchar, call_regulation_number17 varchar, call_regulation_number18 varchar,
    call_regulation_number19 varchar, call_regulation_number20 varchar,
    last_update_account_info_id bigint,
    last_update_time timestamp,
    delete_flag boolean NOT NULL DEFAULT false
);

CREATE TABLE absence_behavior_info (
    absence_behavior_info_id bigserial PRIMARY KEY,
    extension_number_info_id bigint NOT NULL,
    absence_behavior_type int,
    forward_phone_number varchar,
    forward_behavior_type_unconditional int,
    forward_behavior_type_busy int,
    forward_behavior_type_outside int,
    forward_behavior_type_no_answer int,
    call_time int,
    connect_number1 varchar,
    connect_number2 varchar,
    call_start_time1 int,
    call_start_time2 int,
    call_end_time int,
    answerphone_flag boolean,
    answerphone_password varchar,
    last_update_account_info_id bigint,
    last_update_time timestamp,
    delete_flag boolean NOT NULL DEFAULT false
);

CREATE TABLE account_info (
    account_info_id bigserial PRIMARY KEY,
    n_number_info_id bigint,
    extension_number_info_id bigint,
    account_type int NOT NULL DEFAULT 1,
    login_id varchar NOT NULL,
    password varchar NOT NULL DEFAULT '',
    last_update_account_info_id bigint,
    last_update_time timestamp,
    delete_flag boolean NOT NULL DEFAULT false
);

CREATE TABLE site_address_info (
    site_address_info_id bigserial PRIMARY KEY,
    n_number_info_id bigint,
    location_id varchar,
    location_name varchar,
    zip_code varchar,                  -- enc
    address varchar,                   -- enc
    building_name varchar,             -- enc
    support_staff varchar,             -- enc
    contact_info varchar,              -- enc
    last_update_account_info_id bigint,
    last_update_time timestamp,
    delete_flag boolean NOT NULL DEFAULT false
);

CREATE TABLE pbx_file_backup_info (
    pbx_file_backup_info_id bigserial PRIMARY KEY,
    vm_info_id bigint NOT NULL,
    pbx_file_path varchar NOT NULL,
    pbx_file_data text,
    last_update_account_info_id bigint,
    last_update_time timestamp,
    UNIQUE (vm_info_id, pbx_file_path)
);
