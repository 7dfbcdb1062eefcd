<'
unit bus_monitor like uvm_monitor {
    event item_done;
    done_count: uint;
    collect() @sys.any is { };
};

unit bus_collector like uvm_monitor {
};

type bus_agent_kind: [ACTIVE, PASSIVE];

unit bus_agent like uvm_agent {
    kind: bus_agent_kind;
    mon: bus_monitor is instance;
    private retries: uint;
    get_config() is { };
};

extend ACTIVE bus_agent {
    count: uint;
};

unit bus_slave_agent like bus_agent {
};

unit bus_env like uvm_env {
    agent: bus_agent is instance;
};

struct bus_item like any_sequence_item {
};

sequence bus_seq using item = bus_item, created_driver = bus_driver;

sequence bus_vseq using created_driver = bus_vdriver;
'>
