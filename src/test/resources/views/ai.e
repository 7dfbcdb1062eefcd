<'
struct packet {
    addr: uint;
};

extend packet {
    data: list of byte;
    send() is {
        var p: packet;
    };
};

unit checker {
    last: packet;
};
'>
