<'
package xbus;

import xbus_types;
import xbus_agent;

unit xbus_env like uvm_env {
    name : xbus_name_t;
    agents : list of xbus_agent is instance;
    logger : message_logger is instance;
    run() is also {
        check that agents.size() > 0 else dut_error("No agents");
    };
};

extend any_sequence_item {
    xbus_id : uint;
    serial : uint;
};
'>
