<'
import xbus_env;
import xbus_util;
import xbus_missing;
import /xbus_absolute.e;

extend sys {
    env : xbus_env is instance;
};
'>
