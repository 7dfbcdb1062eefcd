The basic test: runs the monitor.
<'
extend sys {
    run() is also {
        out("basic");
    };
};
'>
