<'
package xbus;

type xbus_name_t : [XBUS_0, XBUS_1];

define MAX_ADDR 255;

struct xbus_trans like any_sequence_item {
    addr : uint;
    data : uint;
};

extend message_tag : [XBUS_PACKET];

sequence xbus_sequence using item = xbus_trans, created_driver = xbus_driver;

extend xbus_sequence_kind : [WRITE_READ];

extend xbus_sequence {
    write(addr : uint, data : uint) is {
        message(LOW, "write ", addr);
    };
};

extend xbus_driver {
    read(addr : uint) : uint is {
        result = 0;
    };
};

sequence xbus_vsequence using created_driver = xbus_vdriver;

extend xbus_vdriver {
    xbus_driver_p : xbus_driver;
};
'>
