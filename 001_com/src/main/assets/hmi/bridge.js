// The page's side of BridgeWebView. Java calls receive(info) with an Info ({event, value}) or an
// event object ({event, ...its fields}); the page answers through bridge.postMessage(json).
var engineState = 'onLoad';

function post(event, value) {
    bridge.postMessage(JSON.stringify({ event: event, value: value }));
}

function show(id, text, color) {
    var element = document.getElementById(id);
    if (!element) return;
    element.textContent = text;
    if (color) element.style.color = color;
}

// Events a page shows in its own way; any other event's value goes to the element of its name.
var handlers = {
    request_state: function () { post('engine_state', engineState); },
    vehicle_door: function (info) { var door = info.value.split('_'); show('door_' + door[1], door[0]); },
    vehicle_color: function (info) { show(info.event, info.value, info.value); }
};

function receive(info) {
    var handler = handlers[info.event];
    if (handler) handler(info); else show(info.event, info.value);
}

post('engine_state', engineState);
engineState = 'onStart';
post('engine_state', engineState);
