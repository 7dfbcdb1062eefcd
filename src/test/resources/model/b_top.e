<'
package b;
import a_base;

unit b_agent like a_agent {
    %data: byte;
    event done;
    run() is also {
        out("b");
    };
    expect @done => eventually @clk;
};

extend FAST a_agent {
    speed: uint;
};

extend a_mode_t: [TURBO];
'>
