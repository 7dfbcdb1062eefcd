<'
package xbus;

unit xbus_bfm like uvm_bfm {
};

unit xbus_monitor like uvm_monitor {
    addr : uint;
    data : uint;
    item_port : out simple_port of xbus_trans is instance;
    event item_done;
    cover item_done is {
        item addr;
        item data;
        cross addr, data;
    };
    expect xbus_done_rule is @item_done => eventually @item_done else dut_error("No second item");
    expect @item_done => eventually @item_done;
};

unit xbus_agent like uvm_agent {
    name : xbus_name_t;
    monitor : xbus_monitor is instance;
    when ACTIVE xbus_agent {
        bfm : xbus_bfm is instance;
        driver : xbus_driver is instance;
    };
    short_name() : string is {
        result = "XB";
    };
};

unit xbus_slave_agent like uvm_agent {
};

extend ACTIVE xbus_slave_agent {
    count : uint;
};
'>
